/*
 * Calls LoginActivity.checkVersion on a separate thread so it runs off the UI thread.
 */
package com.sollabex.zja.homeguard.activity;

class LoginVersionCheckThread extends Thread {

    final LoginActivity activity;

    LoginVersionCheckThread(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.checkVersion();
    }
}
