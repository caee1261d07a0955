package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * A doorbell press: the device, the time (seconds) and the picture taken.
 */
public class JFGDoorBellCaller implements Serializable {
    public String cid;
    public long time;
    public String url;
}
