package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Basic state of a bound device, part of JFGDevice.
 */
public class JFGDevBaseValue implements Serializable {
    public String mac;
    public String version;
    public int netType;
    public String netName;
}
