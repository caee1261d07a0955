package com.Player.web.websocket;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Builds the JSON requests of the web API: {"h":{"c":cmd},"b":{...}}, the body's fields named as
 * the parameters.
 */
public class TextRequest {

    static String request(int cmd, JSONObject body) {
        JSONObject header = new JSONObject(true);
        header.put("c", cmd);
        JSONObject request = new JSONObject(true);
        request.put("h", header);
        request.put("b", body);
        return request.toJSONString();
    }

    /** Asks for the best server (cmd 41001). */
    public static String getServer1(int cmd, String custom_flag, String client_id, int client_type, String client_ver) {
        JSONObject body = new JSONObject(true);
        body.put("custom_flag", custom_flag);
        body.put("client_id", client_id);
        body.put("client_type", client_type);
        body.put("client_ver", client_ver);
        return request(cmd, body);
    }

    /** Signs an app account in and registers its push channel (cmd 202). */
    public static String login(int cmd, String app_id, String app_token, String push_token, int push_platform, String push_appid, String push_key) {
        JSONObject body = new JSONObject(true);
        body.put("app_id", app_id);
        body.put("app_token", app_token);
        body.put("push_token", push_token);
        body.put("push_platform", push_platform);
        body.put("push_appid", push_appid);
        body.put("push_key", push_key);
        return request(cmd, body);
    }

    /** Reads the signed-in account's info (cmd 208). */
    public static String queryUserInfo(int cmd, String app_id, String app_token, int issue_off, String user_token) {
        JSONObject body = new JSONObject(true);
        body.put("app_id", app_id);
        body.put("app_token", app_token);
        body.put("issue_off", issue_off);
        body.put("user_token", user_token);
        return request(cmd, body);
    }

    /**
     * Sets (command other than 0) or removes (command 0) the push channel of an account (cmd 279).
     */
    public static String setUserPush(int cmd, int command, String token, int platform, int issue_type, String key, String account, int push_on, int badge, boolean sandbox) {
        JSONObject body = new JSONObject(true);
        body.put("command", command);
        body.put("token", token);
        body.put("platform", platform);
        body.put("issue_type", issue_type);
        body.put("key", key);
        body.put("account", account);
        body.put("push_on", push_on);
        body.put("badge", badge);
        body.put("sandbox", sandbox);
        return request(cmd, body);
    }

    /** Asks whether devices are online (cmd 237). */
    public static String getDevStateContent(int cmd, String account, List<String> dev_ids) {
        JSONObject body = new JSONObject(true);
        body.put("account", account);
        body.put("dev_ids", dev_ids);
        return request(cmd, body);
    }

    /** Resets the password of a device to its factory value (cmd 212). */
    public static String resetPasswordContent(int cmd, String account, String dev_id) {
        JSONObject body = new JSONObject(true);
        body.put("account", account);
        body.put("dev_id", dev_id);
        return request(cmd, body);
    }
}
