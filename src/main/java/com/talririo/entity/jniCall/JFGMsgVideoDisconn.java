package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * A video connection that ended: the peer and the reason code.
 */
public class JFGMsgVideoDisconn implements Serializable {
    public String remote;
    public int code;
}
