package com.talririo.entity.jniCall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Recordings kept on a device, answered to getVideoList.
 */
public class JFGHistoryVideo implements Serializable {
    public ArrayList<JFGVideo> list;
}
