package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Periodic statistics of a playing video.
 */
public class JFGMsgVideoRtcp implements Serializable {
    public int frameRate;
    public int bitRate;
    public long timestamp;
}
