package com.talririo.entity.jniCall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device of the account and the friends it is shared with.
 */
public class JFGShareListInfo implements Serializable {
    public String cid;
    public ArrayList<JFGFriendAccount> friends;
}
