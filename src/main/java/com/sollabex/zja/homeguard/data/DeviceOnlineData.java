package com.sollabex.zja.homeguard.data;

/**
 * Reply of device/getpower: {"code":0,"data":{"state":"online","power":"80"}}.
 */
public class DeviceOnlineData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /** "online" when the device is reachable. */
        private String state;
        /** Battery level in percent. */
        private String power;

        public String getState() {
            return state;
        }

        public String getPower() {
            return power;
        }
    }
}
