package com.talririo.jfgapp.interfases;

/**
 * Result of a command that answers once, such as a screenshot.
 */
public interface CallBack<T> {

    void onSucceed(T result);

    void onFailure(String msg);
}
