package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.util.List;

/**
 * The device-state reply (cmd 237): one entry per device asked for; state 1 is online, 0 offline.
 */
public class ResponseDevState {
    public Header h;
    public List<DevState> b;

    public static class DevState {
        public String dev_id;
        public int state;
    }
}
