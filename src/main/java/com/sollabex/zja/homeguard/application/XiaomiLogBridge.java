/*
 * Receives log lines from the Xiaomi push SDK and writes each to Logcat at debug level under the
 * tag Homeguard, together with the throwable when one is given.
 */
package com.sollabex.zja.homeguard.application;

import android.util.Log;

//自定义小米推送日志输出
class XiaomiLogBridge implements com.xiaomi.channel.commonutils.b.a {

    final MyApplication app;

    @Override
    public void a(String s) {
        Log.d("Homeguard", s);
    }

    @Override
    public void a(String s, Throwable throwable) {
        Log.d("Homeguard", s, throwable);
    }

    XiaomiLogBridge(MyApplication application) {

        app = application;
    }

}
