package com.Player.web.websocket;

import android.os.Handler;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Checks whether a server accepts TCP connections and tells the handler: what 1 when it does,
 * 0 when it does not.
 */
public class HostConnectableRunable implements Runnable {
    final String ip;
    final int port;
    final Handler handler;

    public HostConnectableRunable(String ip, int port, Handler handler) {
        this.ip = ip;
        this.port = port;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean connectable;
        try {
            connectable = NetTool.isConnectable(InetAddress.getByName(ip), port);
        } catch (UnknownHostException e) {
            connectable = false;
        }
        handler.sendEmptyMessage(connectable ? 1 : 0);
    }
}
