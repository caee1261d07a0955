package com.sollabex.zja.homeguard.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of devmsg/getmsg, one page of alarm messages:
 * {"code":0,"data":{"since":..,"list":[{"id":..,"sn":..,"alarmType":"6","alarmTime":"yyyy-MM-dd HH:mm:ss",
 * "fileType":"2","fileUrl":"//host/path.jpg","leftPower":"20"}]}}.
 */
public class MsgData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /** Paging cursor for the next page. */
        private String since;
        private ArrayList<MsgList> list;

        public String getSince() {
            return since;
        }

        public ArrayList<MsgList> getList() {
            return list;
        }
    }

    /**
     * One message. Passed to BigImageActivity in a Bundle, hence Serializable.
     */
    public static class MsgList implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String sn;
        private String alarmType;
        private String alarmTime;
        private String fileType;
        /** Without a scheme, e.g. "//host/path.jpg"; callers prefix "https:". */
        private String fileUrl;
        private String leftPower;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getAlarmType() {
            return alarmType;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public String getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getLeftPower() {
            return leftPower;
        }
    }
}
