/*
 * Stand-in for the push SDK's operation result (JPush). Not the vendor's code: carries the answer
 * to an alias or tag operation to the app's JPushMessageReceiver, inside the broadcast Intent
 * described in JPushMessageReceiver.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Result of one alias/tag operation: the sequence the app passed, the alias and an error code
 * (0 = success).
 */
public class JPushMessage implements Serializable {

    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", alias=" + alias + ", errorCode=" + errorCode + "}";
    }
}
