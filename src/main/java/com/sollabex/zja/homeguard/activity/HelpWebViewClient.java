/*
 * Keeps every link in the help WebView inside the app.
 */
package com.sollabex.zja.homeguard.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true stops the system from opening an external
        // browser.
        view.loadUrl(url);
        return true;
    }
}
