/*
 * Groups the SDK's shared codes in one holder: enums for network state, video progress and device
 * SSID prefixes, plus nested classes of int constants for environment events, login types, SMS
 * purposes and languages.
 */
package com.talririo.entity;

public class JfgEnum {


    public enum NetState {
        JFG_NET_OFFLINE,
        JFG_NET_WIFI,
        JFG_NET_3G
    }

    public  enum VideoInfo{
        START,
        FINISH,
        FILE_ERROR,
        /**这个可以用于IPC报错，IPC sd卡有问题 */
        SDCARD_ERROR
    }

    /*
    * ENV NOTIFY ENVENT TYPE
    */
    public class ENVENT_TYPE{
        /**
         * The nested classes are non-static inner classes, but their static final constants are
         * still read through the class name alone, e.g. JfgEnum.ENVENT_TYPE.ENV_NETWORK_LOST gives
         * 3 without any instance.
         */
        public static final int ENV_ONTOP = 0;
        public static final int ENV_ONBACK = 1;
        public static final int ENV_IOS_BACKGROUD_TIMEOUT = 2;
        public static final int ENV_NETWORK_LOST = 3;
        public static final int ENV_NETWORK_CONNECTED = 4;
    }

    /*
   * define types in login
   */
    public class LOGIN_TYPE{
        public static final int QQ = 3;
        public static final int SINA_WEIBO = 4;
        public static final int ROBOT = 5;
    }

    /*
   * define types in SendCheckCode
   */
    public class SMS_TYPE{
        public static final int JFG_SMS_REGISTER = 0;
        public static final int JFG_SMS_FORGOTPASS = 1;
        public static final int JFG_SMS_CHANGEPASS = 2;
    }

    public class LANGUAGE_TYPE{
        /**
         * Codes run contiguously from 0 to 9, with ZH_HK last.
         */
        public static final int ZH     = 0;
        public static final int EN     = 1;
        public static final int RU     = 2;
        public static final int PT     = 3;
        public static final int ES     = 4;
        public static final int JA     = 5;
        public static final int FR     = 6;
        public static final int DE     = 7;
        public static final int TR     = 8;
        public static final int ZH_HK  = 9;
    }

    // 设备名
    public enum DeviceSSIDType{
        DOG("DOG"),
        ML("DOG-ML");

        private String name;

        private DeviceSSIDType(String s) {
            this.name = s;
        }

        /**
         * Returns the SSID text, which can differ from name(): ML.getName() gives "DOG-ML" while
         * ML.name() gives "ML"; for DOG both give "DOG".
         */
        public String getName() {
            return name;
        }
    }

}
