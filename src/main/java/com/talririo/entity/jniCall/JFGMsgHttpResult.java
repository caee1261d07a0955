package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Answer to an HTTP request made by the SDK (httpPostFile, cloud upload).
 */
public class JFGMsgHttpResult implements Serializable {
    public int requestId;
    public int ret;
    public byte[] result;
}
