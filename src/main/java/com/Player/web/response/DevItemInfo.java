/*
 * Holds one device-list node's connection fields as public fields. toConnectParams builds the JSON
 * connect string from values like these.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSONObject;

/**
 * One node of the device list with the parameters to connect to it.
 */
public class DevItemInfo {
    public int conn_mode;
    public int parent_node_id;
    public int node_type;
    public int vendor_id;
    public int node_id;
    public int dev_ch_no;
    public int dev_ch_num;
    public int dev_stream_no;
    public String node_name;
    public String dev_user;
    public String ip;
    public String umid;
    public String dev_passaword;
    public String conn_params;

    /**
     * The connection string that NewAllStreamParser.Create_Camera takes, a JSON object, e.g.
     * {"vendor_id":1,"umid":"ABC","ip":"","port":0,"user":"admin","pwd":"","ch_num":1,"ch_no":0,"stream_no":1}.
     */
    public static String toConnectParams(int vendor_id, String umid, String ip, int port, String dev_user, String dev_passaword, int dev_ch_num, int dev_ch_no, int dev_stream_no) {
        // JSONObject(true) keeps keys in insertion order, so the string lists them exactly as put
        // below, as in the example.
        JSONObject params = new JSONObject(true);
        params.put("vendor_id", vendor_id);
        params.put("umid", umid);
        params.put("ip", ip);
        params.put("port", port);
        params.put("user", dev_user);
        params.put("pwd", dev_passaword);
        params.put("ch_num", dev_ch_num);
        params.put("ch_no", dev_ch_no);
        params.put("stream_no", dev_stream_no);
        return params.toJSONString();
    }
}
