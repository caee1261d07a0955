package com.Player.web.response;

import com.Player.web.websocket.Header;

/**
 * A server reply that carries only its result code.
 */
public class ResponseCommon {
    public Header h;
}
