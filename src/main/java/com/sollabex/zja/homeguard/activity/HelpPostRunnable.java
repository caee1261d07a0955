/*
 * Calls setHeader in the page loaded by the help WebView.
 */
package com.sollabex.zja.homeguard.activity;

class HelpPostRunnable implements Runnable {

    final HelpActivity activity;

    HelpPostRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // WebView calls must run on the thread that created it.
        activity.webView.loadUrl("javascript:setHeader(" + "application/x-www-form-urlencoded" + ")");
    }
}
