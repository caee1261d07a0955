package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Result of storing one datapoint: its id and the return code.
 */
public class JFGDPMsgRet implements Serializable {
    public long id;
    public int ret;
}
