package com.sollabex.zja.homeguard.data;

/**
 * The door lock being bound: filled by BindStep2Activity from the lock's UDP answers and bound by
 * BindStep1Activity.
 */
public class BindDevBean {

    public String cid;
    public String mac;
    public String version;
    public String bindCode;
    /** Network type the lock reports in its ping answer; 0 means it needs a Wi-Fi configuration. */
    public int devNetType;
}
