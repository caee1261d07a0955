package com.sollabex.zja.homeguard.data;

import java.util.ArrayList;

/**
 * Reply of pushmsg/getmsg, one page of binding push messages:
 * {"code":0,"data":{"since":..,"list":[{"id":..,"content":"{\"type\":..,\"time\":..,\"sn\":..,\"nickname\":..,\"icon\":..}"}]}}.
 */
public class PushData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String since;
        private ArrayList<PushList> list;

        public String getSince() {
            return since;
        }

        public ArrayList<PushList> getList() {
            return list;
        }
    }

    public static class PushList {

        private String id;
        /** The push itself, as JSON text. */
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
