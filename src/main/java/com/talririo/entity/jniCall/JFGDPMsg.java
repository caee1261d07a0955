/*
 * Serializable datapoint message: a long id and version identify it, and packValue carries its raw
 * bytes, which both constructors leave null.
 */
package com.talririo.entity.jniCall;

import java.io.Serializable;
import java.util.Arrays;

public class JFGDPMsg implements Serializable {
    public long id;
    public long version;
    public byte[] packValue;

    public JFGDPMsg(long id, long version) {
        this.id = id;
        this.version = version;
    }

    public JFGDPMsg() {
    }

    /**
     * Identity rests on id and version alone, so two messages with different packValue bytes are
     * equal; hashCode uses the same two fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JFGDPMsg jfgdpMsg = (JFGDPMsg) o;

        if (id != jfgdpMsg.id) return false;
        if (version != jfgdpMsg.version) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "JFGDPMsg{" +
                "id=" + id +
                ", version=" + version +
                ", packValue=" + Arrays.toString(packValue) +
                '}';
    }
}
