package com.sollabex.zja.homeguard.data;

/**
 * Reply of devset/getset, the cat-eye settings:
 * {"code":0,"data":{"autoPlay":"ON","detect":"ON","mediaModel":"PICTURE","powerModel":"NORMAL","pirSen":10,"pirTime":20,"voice":5}}.
 */
public class DeviceSetData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String autoPlay;
        private String detect;
        private String mediaModel;
        private String powerModel;
        private int pirSen;
        private int pirTime;
        private int voice;

        public String getAutoPlay() {
            return autoPlay;
        }

        public String getDetect() {
            return detect;
        }

        public String getMediaModel() {
            return mediaModel;
        }

        public String getPowerModel() {
            return powerModel;
        }

        public int getPirSen() {
            return pirSen;
        }

        public int getPirTime() {
            return pirTime;
        }

        public int getVoice() {
            return voice;
        }
    }
}
