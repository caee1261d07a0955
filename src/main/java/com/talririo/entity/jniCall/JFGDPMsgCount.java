/*
 * Serializable pair of an int id and its count.
 */
package com.talririo.entity.jniCall;

import java.io.Serializable;

public class JFGDPMsgCount implements Serializable{

    public int id;
    public int count;
}
