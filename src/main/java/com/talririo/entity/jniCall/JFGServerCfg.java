package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * Configuration the cloud pushes to the client after login.
 */
public class JFGServerCfg implements Serializable {
    public String server;
    public int port;
}
