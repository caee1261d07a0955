package com.Player.web.response;

import com.Player.web.websocket.Header;

/**
 * The user-info reply (cmd 208): the account and the push settings the server holds for it.
 */
public class ResponseQueryUserInfo {
    public Header h;
    public UserInfo b;

    public static class UserInfo {
        public String app_id;
        public String user_token;
        public int issue_off;
        public String push_token;
        public int push_platform;
        public String push_appid;
        public String push_key;
        public int push_on;
    }
}
