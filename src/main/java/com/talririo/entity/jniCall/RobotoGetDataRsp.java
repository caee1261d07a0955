package com.talririo.entity.jniCall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer to robotGetData: the request's seq, the peer, and the datapoints found.
 */
public class RobotoGetDataRsp implements Serializable {
    public long seq;
    public String identity;
    public ArrayList<JFGDPMsg> list;
}
