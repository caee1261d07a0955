package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Outcome of an account or device command, delivered by OnResult. event: 2 login, 3 bind,
 * 4 unbind; code 0 is success.
 */
public class JFGResult implements Serializable {
    public int event;
    public int code;

    public JFGResult() {
    }

    public JFGResult(int event, int code) {
        this.event = event;
        this.code = code;
    }
}
