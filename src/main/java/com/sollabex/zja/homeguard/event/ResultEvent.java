package com.sollabex.zja.homeguard.event;

/**
 * EventBus payload of an HTTP reply: msg is the reply body and tag the request URL (HttpPoster).
 * Also used for local results, e.g. tag "remove" with a photo position.
 */
public class ResultEvent {

    private String msg;
    private String tag;

    public ResultEvent(String msg, String tag) {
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
