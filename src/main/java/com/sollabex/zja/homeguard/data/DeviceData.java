package com.sollabex.zja.homeguard.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of binding/getbinddev: {"code":0,"data":[{"sn":..,"dev_alias":..,"is_admin":"1","type":"mini-one"}]}.
 */
public class DeviceData {

    private ArrayList<DeviceList> data;

    public ArrayList<DeviceList> getData() {
        return data;
    }

    /**
     * One bound device. Kept in prefs as "device" and passed between screens, hence Serializable.
     */
    public static class DeviceList implements Serializable {

        private static final long serialVersionUID = 1L;

        private String sn;
        private String dev_alias;
        /** "1" for the device's admin, "0" for a shared member. */
        private String is_admin;
        private String type;

        public String getSn() {
            return sn;
        }

        public String getDev_alias() {
            return dev_alias;
        }

        public void setDev_alias(String dev_alias) {
            this.dev_alias = dev_alias;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getType() {
            return type;
        }
    }
}
