package com.sollabex.zja.homeguard.data;

/**
 * Reply of the app version check:
 * {"code":0,"data":{"releaseNotes":..,"app":<apk url>,"releaseCode":<version name>,"releaseNum":<version code>,"md5":..}}.
 */
public class VersionData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String releaseNotes;
        private String app;
        private String releaseCode;
        private int releaseNum;
        /** MD5 of the APK, lower-case hex (compared with AppUtil.getFileMd5). */
        private String md5;

        public String getReleaseNotes() {
            return releaseNotes;
        }

        public String getApp() {
            return app;
        }

        public String getReleaseCode() {
            return releaseCode;
        }

        public int getReleaseNum() {
            return releaseNum;
        }

        public String getMd5() {
            return md5;
        }
    }
}
