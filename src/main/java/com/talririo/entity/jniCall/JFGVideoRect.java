package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Part of the video frame shown in one slot of a multi view, as fractions of the frame.
 */
public class JFGVideoRect implements Serializable {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
