/*
 * Serializable record pairing a feedback message with its time value.
 */
package com.talririo.entity.jniCall;

import java.io.Serializable;

public class JFGFeedbackInfo implements Serializable{
    public long time;
    public String msg;
}
