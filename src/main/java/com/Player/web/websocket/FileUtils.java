package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.Source.LogOut;
import com.Player.Source.TFileListNode;
import com.Player.web.response.DevItemInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class FileUtils {

    /**
     * Walks the tree depth-first through the shared static playerclient. Types 0 and 1 are added
     * and then descended into, type 2 is added as a leaf, and other types are skipped. A child
     * query is opened while its parent is still being iterated. Returns true whenever devicelist
     * is non-empty, including entries present before the call.
     */
    public static boolean GetDevList(int ParentId, List<TFileListNode> devicelist) {
        if (playerclient == null) {
            playerclient = new PlayerClient();
        }
        int query_id = playerclient.DevListQuery(ParentId);
        if (query_id == 0) {//查询失败
            LogOut.e("GetDevList", "读取列表失败:" + query_id);
        } else {//查询成功
            playerclient.DevListMoveFirst(query_id); //移动指针到头部
            TFileListNode node = null;
            while ((node = playerclient.DevListGetNextNode(query_id)) != null) {
                if (ParentId == 0) {
                    // Nodes at the root get parent id 0.
                    node.dwParentNodeId = 0;//修正无效值
                }
                if ((node.iNodeType == 0) || (node.iNodeType == 1)) {
                    LogOut.d("GetDevList", node.toString());
                    devicelist.add(node);
                    GetDevList(node.dwNodeId, devicelist);
                } else if (node.iNodeType == 2) {
                    LogOut.d("GetDevList", node.toString());
                    devicelist.add(node);
                }
            }
        }
        // The query is released even when it failed with id 0.
        playerclient.DevListRelease(query_id);
        if (devicelist.size() <= 0) {
            return false;
        }
        return true;
    }

    static PlayerClient playerclient;


    /**
     * 读取保存记录
     */
    public static String readFile(String localFilePath) {
        // A missing file is created first, so the first read yields "". readLine drops line
        // breaks, so multi-line content comes back joined. Any error returns "".
        StringBuilder builder = new StringBuilder();
        try {
            File file = new File(localFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            LogOut.e("readFile", "读取记录出错");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 保存记录，内容为空时删除文件
     */
    public static boolean writeFile(String localFilePath, String content) {
        // Empty or null content deletes the file and returns true, although the file is created
        // first. Otherwise the file is overwritten as UTF-8.
        boolean isSuccess = false;
        try {
            File file = new File(localFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            if (TextUtils.isEmpty(content)) {
                file.delete();
                return true;
            }
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(content);
            bufferedWriter.close();
            isSuccess = true;
        } catch (Exception e) {
            LogOut.e("writeFile", "保存记录出错");
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * port is stored only through conn_params, which is built from the same values.
     */
    public static DevItemInfo toDevItemInfo(String node_name, int parent_node_id,
                                     int node_type, int conn_mode, int vendor_id, int node_id, String umid, String ip, int port, String dev_user, String dev_passaword, int dev_ch_num, int dev_ch_no, int dev_stream_no) {
        DevItemInfo devItem = new DevItemInfo();
        devItem.conn_mode = conn_mode;
        devItem.node_name = node_name;
        devItem.parent_node_id = parent_node_id;
        devItem.node_type = node_type;
        devItem.vendor_id = vendor_id;
        devItem.node_id = node_id;
        devItem.dev_ch_no = dev_ch_no;
        devItem.dev_ch_num = dev_ch_num;
        devItem.dev_user = dev_user;
        devItem.ip = ip;
        devItem.umid = umid;
        devItem.dev_passaword = dev_passaword;
        devItem.dev_stream_no = dev_stream_no;
        devItem.conn_params = DevItemInfo.toConnectParams(vendor_id, umid, ip, port, dev_user, dev_passaword, dev_ch_num, dev_ch_no, dev_stream_no);
        return devItem;
    }
}
