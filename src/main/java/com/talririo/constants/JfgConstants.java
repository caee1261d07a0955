package com.talririo.constants;

/**
 * Addresses the SDK talks to. ADDR is replaced by JfgAppCmd.initNativeParam; IP is a host name,
 * resolved when a message is sent, so a run can point it at this machine.
 */
public class JfgConstants {

    /**
     * Cloud server as "host:port"; JfgAppUdpCmd.setServerAddress splits it for the device.
     */
    public static String ADDR = "cloud.homeguard.example:443";

    /**
     * UDP port the device listens on while it is in set-up mode. Kept below 32768, because it is
     * passed on as a short.
     */
    public static int UDP_PORT = 10008;

    /**
     * Address of the device on its own access point ("DOG-..." network).
     */
    public static String IP = "doorlock.homeguard.example";
}
