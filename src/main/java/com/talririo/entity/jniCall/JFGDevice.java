/*
 * Plain serializable record of one device binding, with vid starting as an empty string rather
 * than null.
 */
package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * 保持Java层与jni层结构成员一致
 */
public class JFGDevice implements Serializable {
    public String uuid;
    public int pid;
    public String sn;
    public String alias;
    public String vid = "";
    public int regionType;
    public JFGDevBaseValue base;
    public String shareAccount;     //此绑定关系对应的分享帐号
}
