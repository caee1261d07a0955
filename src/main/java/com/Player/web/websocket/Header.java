package com.Player.web.websocket;

/**
 * Header of a server reply: e is the result code, 200 when the request succeeded.
 */
public class Header {
    public int e;
}
