package com.Player.web.response;

import com.Player.web.websocket.Header;

/**
 * The best-server reply (cmd 41001). ChainClient also saves it as the "loginInfo" record, with the
 * month and day it was saved and the host it was asked from.
 */
public class ResponseServer1 {
    public Header h;
    public ResponseServerBody1 b;
    public int month;
    public int day;
    public String host;
    public boolean isSelect;
    public String userName;
}
