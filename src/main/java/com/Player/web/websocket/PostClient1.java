/*
 * Client for a JSON-over-HTTP service that first finds a working server and then sends command
 * requests to it. isServerConnected resolves the server once: it gets an IP for the configured
 * host on port 8888 from NetTool.HostConnectable, posts a query with code 41001, and caches HTTP
 * and WebSocket URLs built from the returned auth_ip. Each request method calls it first, builds a
 * JSON body with TextRequest and a fixed command code, posts it to bestServerUrl through httpPost,
 * and parses the reply with TextResponse or fastjson. setPara must run before the first lookup,
 * because the lookup request carries its values. Failures return null, or an empty string from
 * sendRequst.
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostClient1 {
    public static int TIME_OUT = 10000;
    /**
     * Shared instance made by getInstanse; the URL of the first call is kept and later arguments
     * are ignored, though setServerUrl can still change it.
     */
    public static PostClient1 postClient = null;
    /**
     * Empty until a lookup succeeds; isServerConnected treats an empty value as not yet resolved
     * and looks up again.
     */
    public String bestServerUrl;
    public String bestWSServer;
    /**
     * Identity sent in the lookup request; setPara fills all of these but client_type, which stays
     * at its default 0 unless assigned.
     */
    String client_id;
    int client_type;
    String client_ver;
    String custom_flag;
    public String serverUrl = "";
    /**
     * Reset to 0 at each lookup and set to the server's status code when the lookup reply is not
     * 200.
     */
    public int returnState = 0;
    /**
     * Last parsed lookup reply; null after a failed parse.
     */
    public ResponseServer1 responseServer = null;

    public static PostClient1 getInstanse(String serverUrl) {
        if (postClient == null) {
            postClient = new PostClient1(serverUrl);
        }
        return postClient;
    }

    public PostClient1(String serverUrl) {
        this.bestServerUrl = "";
        this.bestWSServer = "";
        this.serverUrl = serverUrl;
        this.bestServerUrl = "";
        this.bestWSServer = "";
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    // Looks up the best server once and caches its HTTP and WebSocket URLs.
    public boolean isServerConnected() {
        // A cached URL means no network call, and in this class only an empty bestServerUrl
        // triggers a new lookup.
        if (TextUtils.isEmpty(this.bestServerUrl)) {
            if (TextUtils.isEmpty(this.serverUrl)) {
                LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
                return false;
            }
            this.returnState = 0;
            // An empty result means no usable IP was found for the host, so nothing is posted.
            String Api_ip = NetTool.HostConnectable(this.serverUrl, 8888);
            if (TextUtils.isEmpty(Api_ip)) {
                LogOut.e("serverUrl", "没有解析到可用IP地址");
                return false;
            }
            String requestJson = TextRequest.getServer1(41001, this.custom_flag, this.client_id, this.client_type, this.client_ver);
            LogOut.d("serverUrl", "查询最优服务器：" + requestJson);
            // The lookup goes to the resolved IP, not to bestServerUrl, which is still empty at
            // this point.
            String responseJson = httpPost("http://" + Api_ip + ":8888/umeye_api", requestJson);
            if (TextUtils.isEmpty(responseJson)) {
                return false;
            }
            LogOut.d("serverUrl", "查询最优服务器返回：" + responseJson);
            this.responseServer = TextResponse.getServer1(41001, responseJson);
            if (this.responseServer == null) {
                return false;
            }
            // A missing body or a status other than 200 fails the lookup, and the status is kept
            // in returnState when a header is present.
            if (this.responseServer.b == null || this.responseServer.h.e != 200) {
                if (this.responseServer.h != null) {
                    this.returnState = this.responseServer.h.e;
                }
                return false;
            }
            // Both URLs use the returned auth_ip with port 8888 and differ only in scheme and
            // path.
            this.bestServerUrl = "http://" + this.responseServer.b.auth_ip + ":8888/umeye_api";
            this.bestWSServer = "ws://" + this.responseServer.b.auth_ip + ":8888/umeye_ws_api";
            LogOut.d("getServer", "bestServerUrl=" + this.bestServerUrl + ",bestWSServer=" + this.bestWSServer);
            return true;
        }
        return true;
    }

    public void setPara(String custom_flag, String client_id, String client_ver) {
        this.custom_flag = custom_flag;
        this.client_id = client_id;
        this.client_ver = client_ver;
    }

    /**
     * Command 202; returns null when the server cannot be resolved or the reply body is empty,
     * otherwise the parsed common reply.
     */
    public ResponseCommon Login(String app_id, String app_token, String push_token, int push_platform, String push_appid, String push_key) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return null;
        }
        String requestJson = TextRequest.login(202, app_id, app_token, push_token, push_platform, push_appid, push_key);
        LogOut.i("Login", "requestjson:" + requestJson);
        String responseJson = httpPost(this.bestServerUrl, requestJson);
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }
        LogOut.d("Login", ":" + responseJson);
        return TextResponse.responseWithNoData(responseJson);
    }

    /**
     * Command 208, handled like Login but parsed into a user-info reply.
     */
    public ResponseQueryUserInfo queryUserInfo(String app_id, String app_token, int issue_off, String user_token) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return null;
        }
        String requestJson = TextRequest.queryUserInfo(208, app_id, app_token, issue_off, user_token);
        LogOut.i("Login", "requestjson:" + requestJson);
        String responseJson = httpPost(this.bestServerUrl, requestJson);
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }
        LogOut.d("Login", ":" + responseJson);
        return TextResponse.queryUserInfo(responseJson);
    }

    public ResponseCommon setMobilePush(int command, String account, int mobilePlatform, String token, int issueType, String key) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return null;
        }
        // Command 279; the last three arguments are always 1, 0 and false.
        String requestJson = TextRequest.setUserPush(279, command, token, mobilePlatform, issueType, key, account, 1, 0, false);
        LogOut.i("Login", "requestjson:" + requestJson);
        String responseJson = httpPost(this.bestServerUrl, requestJson);
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }
        LogOut.d("Login", ":" + responseJson);
        return TextResponse.responseWithNoData(responseJson);
    }

    /**
     * Posts the string as a UTF-8 body with a new client and 20 s connect and read timeouts, then
     * joins the reply lines without separators, so a two-line body "a" and "b" returns "ab". The
     * HTTP status is not checked, and any IOException or null response gives an empty string.
     */
    public String httpPost(String url, String postString) {
        try {
            HttpPost request = new HttpPost(url);
            request.setEntity(new StringEntity(postString, "UTF-8"));
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);
            HttpResponse response = httpClient.execute(request);
            if (response == null) {
                return "";
            }
            HttpEntity entity = response.getEntity();
            try {
                InputStream inStream = entity.getContent();
                // The reader decodes with the platform default charset, not the UTF-8 used for the
                // request.
                BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
                String line = "";
                String fullString = "";
                while (true) {
                    line = in.readLine();
                    if (line == null) {
                        return fullString;
                    }
                    fullString = fullString + line;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Command 237; the reply is parsed straight into ResponseDevState with fastjson.
     */
    public ResponseDevState getDevState(String account, List<String> listDevId) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return null;
        }
        String requestjson = TextRequest.getDevStateContent(237, account, listDevId);
        LogOut.i("getDevState", "requestjson:" + requestjson);
        String responseString = httpPost(this.bestServerUrl, requestjson);
        if (TextUtils.isEmpty(responseString)) {
            return null;
        }
        LogOut.d("getDevState", ":" + responseString);
        return JSON.parseObject(responseString, ResponseDevState.class);
    }

    /**
     * Command 212, parsed straight into ResponseCommon.
     */
    public ResponseCommon resetPassword(String account, String devId) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return null;
        }
        String requestStr = TextRequest.resetPasswordContent(212, account, devId);
        LogOut.i("resetPassword", "requestjson:" + requestStr);
        String responseStr = httpPost(this.bestServerUrl, requestStr);
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        LogOut.d("resetPassword", ":" + responseStr);
        return JSON.parseObject(responseStr, ResponseCommon.class);
    }

    /**
     * Sends a prebuilt request body unchanged; failures return an empty string rather than null.
     */
    public String sendRequst(String reqStr) {
        if (!isServerConnected()) {
            LogOut.e("serverUrl", "未连接服务器");
            return "";
        }
        LogOut.i("sendRequst", "requestjson:" + reqStr);
        String responseStr = httpPost(this.bestServerUrl, reqStr);
        if (TextUtils.isEmpty(responseStr)) {
            return "";
        }
        LogOut.d("sendRequst", ":" + responseStr);
        return responseStr;
    }
}
