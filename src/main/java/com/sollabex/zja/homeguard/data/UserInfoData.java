package com.sollabex.zja.homeguard.data;

/**
 * Reply of user/getinfo, cached in prefs as "userInfoData":
 * {"code":0,"data":{"telephone":..,"nickname":..,"icon":..,"email":..}}.
 */
public class UserInfoData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String telephone;
        private String nickname;
        private String icon;
        private String email;

        public String getTelephone() {
            return telephone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getEmail() {
            return email;
        }
    }
}
