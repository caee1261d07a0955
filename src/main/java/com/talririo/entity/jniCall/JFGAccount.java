/*
 * Serializable account profile whose setters store a value and also mark it in a private bit mask,
 * so the object records which fields were set since the last resetFlag. Setters return this,
 * allowing chains such as new JFGAccount().setAlias(a).setEmail(e). On/off settings are kept as 1
 * or 0 ints behind boolean accessors. The account field has a getter but no setter here.
 */
package com.talririo.entity.jniCall;

import java.io.Serializable;

public class JFGAccount implements Serializable {
    private int flag;
    private int photo;
    private String alias;
    private String photoUrl;
    private String account;
    private String phone;
    private String token;
    private String email;
    private int enablePush;
    private int enableSound;
    private int enableVibrate;

    /**
     * ORs in bit atFlag: alias uses bit 2 and email bit 5, so setAlias then setEmail after a reset
     * leaves flag = 4 | 32 = 36. Repeating a setter leaves the mask unchanged.
     */
    private void setFlag(int atFlag) {
        flag = flag | (1 << atFlag);
    }

    public void resetFlag() {
        flag = 0;
    }

    public String getAlias() {
        return alias;
    }

    public JFGAccount setAlias(String alias) {
        setFlag(2);
        this.alias = alias;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Phone and token are set together, marking bits 0 and 1 whatever the argument values, null
     * included.
     */
    public JFGAccount setPhone(String phone, String token) {
        setFlag(0);
        this.phone = phone;
        setFlag(1);
        this.token = token;
        return this;
    }

    public JFGAccount setEmail(String email) {
        setFlag(5);
        this.email = email;
        return this;
    }

    /**
     * True only for exactly 1; a fresh object holds 0 and reads as false.
     */
    public boolean isEnablePush() {
        return enablePush == 1;
    }

    public JFGAccount setEnablePush(boolean value) {
        setFlag(3);
        this.enablePush = value ? 1 : 0;
        return this;
    }

    public boolean isEnableSound() {
        return enableSound == 1;
    }

    public JFGAccount setEnableSound(boolean value) {
        setFlag(4);
        this.enableSound = value ? 1 : 0;
        return this;
    }

    public boolean isEnableVibrate() {
        return enableVibrate == 1;
    }

    public JFGAccount setEnableVibrate(boolean value) {
        setFlag(6);
        this.enableVibrate = value ? 1 : 0;
        return this;
    }

    public JFGAccount setPhoto(boolean value) {
        setFlag(7);
        this.photo = value ? 1 : 0;
        return this;
    }
}
