package com.sollabex.zja.homeguard.event;

/**
 * EventBus payload between screens: tag names the event ("chooseMapSize", "installApk", "ok") and
 * msg carries its value.
 */
public class MsgEvent {

    private String msg;
    private String tag;

    public MsgEvent(String msg, String tag) {
        this.msg = msg;
        this.tag = tag;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }
}
