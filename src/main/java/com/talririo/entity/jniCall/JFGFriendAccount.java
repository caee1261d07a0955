/*
 * Serializable record of a friend's account, mark name and alias; the no-argument constructor
 * leaves all three null.
 */
package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * 好友帐号信息
 */
public class JFGFriendAccount implements Serializable {
    public String account;
    public String markName;
    public String alias;

    public JFGFriendAccount() {
    }

    public JFGFriendAccount(String account, String markName, String alias) {
        this.account = account;
        this.markName = markName;
        this.alias = alias;
    }
}
