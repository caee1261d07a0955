package com.Player.web.response;

/**
 * Body of the best-server reply (cmd 41001): the authentication server for the web API and the
 * UST server the stream client connects to.
 */
public class ResponseServerBody1 {
    public String auth_ip;
    public String ust_ip;
    public int ust_port;
}
