/*
 * Stand-in for the Xiaomi push SDK's message (MiPushMessage). Not the vendor's code. A push
 * server would fill it; here a test or the launcher builds one and sends it to the app's
 * PushMessageReceiver in the Intent described there.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * One push message: title and content, and the topic, alias or user account it was sent to
 * (null when not sent that way).
 */
public class MiPushMessage implements Serializable {

    private final String title;
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String title, String content, String topic, String alias, String userAccount) {
        this.title = title;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
