package com.talririo.entity.jniCall;

import java.io.Serializable;

/**
 * A pending request from another account to become friends.
 */
public class JFGFriendRequest implements Serializable {
    public String account;
    public String alias;
    public String sayHi;
    public long time;
}
