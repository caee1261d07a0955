package com.Player.web.websocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Network helpers of the web client.
 */
public class NetTool {
    public static final int CONNECT_TIME_OUT = 3000;

    /**
     * Resolves host and returns the first of its addresses that accepts a TCP connection on port,
     * or "" when none does.
     */
    public static String HostConnectable(String host, int port) {
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (IOException e) {
            return "";
        }
        for (InetAddress address : addresses) {
            if (isConnectable(address, port)) {
                return address.getHostAddress();
            }
        }
        return "";
    }

    static boolean isConnectable(InetAddress address, int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIME_OUT);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }
}
