package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Why the recordings of a device could not be listed or played.
 */
public class JFGHistoryVideoErrorInfo implements Serializable {
    public String cid;
    public int code;
}
