package com.sollabex.zja.homeguard.util.http;

import android.content.Context;
import android.util.Log;

import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import javax.net.ssl.SSLContext;

/**
 * POSTs a form over HTTPS and hands the reply to the screens as an EventBus ResultEvent whose tag
 * is the request URL. post delivers every reply; postSuccessOnly delivers only replies with "code" 0
 * and shows the error of any other code, so its subscribers take the tag itself as success.
 */
public class HttpPoster {

    private static final String TAG = "HttpPoster";

    /**
     * @param keyValues form fields as name, value, name, value...
     */
    public static void post(Context context, String url, String... keyValues) {
        send(context, url, false, keyValues);
    }

    public static void postSuccessOnly(Context context, String url, String... keyValues) {
        send(context, url, true, keyValues);
    }

    private static void send(Context context, String url, boolean successOnly, String... keyValues) {
        RequestParams params = new RequestParams(url);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.addBodyParameter(keyValues[i], keyValues[i + 1]);
        }
        SSLContext sslContext = SslContextFactory.createSslContext(context);
        if (sslContext == null) {
            Log.d("ssl", "ssl error");
            return;
        }
        params.setSslSocketFactory(sslContext.getSocketFactory());
        x.http().post(params, new PostCallback(context, url, successOnly));
    }

    static class PostCallback implements Callback.CommonCallback<String> {

        final Context context;
        final String url;
        final boolean successOnly;

        PostCallback(Context context, String url, boolean successOnly) {
            this.context = context;
            this.url = url;
            this.successOnly = successOnly;
        }

        @Override
        public void onSuccess(String result) {
            if (successOnly) {
                int code;
                try {
                    code = new JSONObject(result).getInt("code");
                } catch (JSONException e) {
                    Log.w(TAG, url + " unreadable reply: " + result);
                    return;
                }
                if (code != 0) {
                    ErrorCodeUtil.handleErrorCode(context, code);
                    return;
                }
            }
            EventBus.getDefault().post(new ResultEvent(result, url));
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.w(TAG, url + " failed", ex);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
