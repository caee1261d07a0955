package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Frame size of the video being played, reported when playing starts or the size changes.
 */
public class JFGMsgVideoResolution implements Serializable {
    public int width;
    public int height;
}
