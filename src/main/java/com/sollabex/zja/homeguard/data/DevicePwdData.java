package com.sollabex.zja.homeguard.data;

/**
 * Reply of the door-password request: {"code":0,"data":{"password":..}}.
 */
public class DevicePwdData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String password;

        public String getPassword() {
            return password;
        }
    }
}
