/*
 * Runs the login activity's version check off the UI thread.
 */
package com.sollabex.zja.homeguard.activity;

class SplashThread extends Thread {

    final LoginActivity activity;

    SplashThread(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.checkVersion();
    }
}
