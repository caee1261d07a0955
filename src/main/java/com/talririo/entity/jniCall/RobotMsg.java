package com.talririo.entity.jniCall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Message passed through the cloud to or from devices; seq pairs it with its acknowledgement.
 */
public class RobotMsg implements Serializable {
    public ArrayList<String> targets;
    public String caller;
    public boolean isAck;
    public long seq;
    public byte[] data;
}
