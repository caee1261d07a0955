/*
 * Shows the FAQ page in a WebView with JavaScript enabled. A back button closes the screen, and a
 * header action opens FeedbackActivity. onDestroy clears, detaches and destroys the WebView before
 * the activity is torn down.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * function:常见问题
 */

public class HelpActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_set)
    private TextView helpSetView;

    @ViewInject(R.id.wv_web)
    WebView webView;

    private WebSettings webSettings;

    /**
     * The tv_set header view is relabelled as the feedback entry.
     */
    private void initViews() {

        titleView.setText(getString(R.string.question));
        helpSetView.setText(getString(R.string.feed_back));

        backView.setOnClickListener(clickListener);
        helpSetView.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;

                case R.id.tv_set:
                    Intent intent = new Intent(HelpActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    public void initWebView() {

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("http://m.service.example/wx/faq");

        // Posting queues the 100-pixel scroll to run after the current main-thread work instead of
        // immediately.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0, 100);
            }
        });

        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        initViews();
        initWebView();
    }

    /**
     * Blank content is loaded and history cleared before the view is detached from its parent and
     * destroyed. The parent is cast to ViewGroup, and the field is then cleared so it is no longer
     * used.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空WebView
            webView.clearHistory();// 跳转历史

            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
