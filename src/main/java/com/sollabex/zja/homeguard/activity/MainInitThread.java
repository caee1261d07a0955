/*
 * Runs MainActivity.checkVersion on a new thread; the super.run call has no Runnable to run.
 */
package com.sollabex.zja.homeguard.activity;

class MainInitThread extends Thread {

    final MainActivity mainActivity;

    MainInitThread(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        super.run();
        mainActivity.checkVersion();
    }
}
