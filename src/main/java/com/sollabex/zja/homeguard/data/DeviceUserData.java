package com.sollabex.zja.homeguard.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of binding/appgetbinduser, the members of one device:
 * {"code":0,"data":[{"telephone":..,"nickname":..,"icon":..,"isAdmin":"1","lockPermissions":"1"}]}.
 */
public class DeviceUserData {

    private ArrayList<MemberData> data;

    public ArrayList<MemberData> getData() {
        return data;
    }

    /**
     * One member. Stored in prefs as "adminData" and sent as the "memberData" extra.
     */
    public static class MemberData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String telephone;
        private String nickname;
        private String icon;
        /** "1" for the admin. */
        private String isAdmin;
        /** "1" when the member may unlock the door, "0" otherwise. */
        private String lockPermissions;

        public String getTelephone() {
            return telephone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public String getLockPermissions() {
            return lockPermissions;
        }
    }
}
