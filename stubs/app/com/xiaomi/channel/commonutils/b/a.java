/*
 * Stand-in for the Xiaomi push SDK's logger interface (minified name kept, as the app calls it).
 * Not the vendor's code. The app hands an implementation to com.xiaomi.mipush.sdk.d.a; the
 * stand-in SDK writes its log lines through it.
 */
package com.xiaomi.channel.commonutils.b;

/**
 * Receives the push SDK's log lines.
 */
public interface a {

    void a(String msg);

    void a(String msg, Throwable throwable);
}
