package com.sollabex.zja.homeguard.util;

/**
 * Settings of the relay-server connection (ChainClient.setupHost).
 */
public class AppConstants {

    /** Host name of the relay server. */
    public static String serverHost = "relay.homeguard.example";
    /** The app's custom flag sent to the relay server, set from R.string.custom_name. */
    public static String customName;
}
