package com.Player.web.websocket;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

/**
 * Parses the JSON replies of the web API. A reply that is not JSON of the expected shape gives
 * null.
 */
public class TextResponse {

    static <T> T parse(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            LogOut.e("TextResponse", type.getSimpleName() + " unreadable: " + json);
            return null;
        }
    }

    /** The best-server reply; cmd is the request it answers. */
    public static ResponseServer1 getServer1(int cmd, String json) {
        ResponseServer1 response = parse(json, ResponseServer1.class);
        if (response == null || response.h == null) {
            LogOut.e("TextResponse", cmd + ": no header in " + json);
            return null;
        }
        return response;
    }

    public static ResponseCommon responseWithNoData(String json) {
        return parse(json, ResponseCommon.class);
    }

    public static ResponseQueryUserInfo queryUserInfo(String json) {
        return parse(json, ResponseQueryUserInfo.class);
    }
}
