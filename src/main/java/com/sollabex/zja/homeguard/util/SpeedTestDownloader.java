package com.sollabex.zja.homeguard.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * The network test's speed measurement: downloads a test file for at most a few seconds and sends
 * the handler what=100 with the speed as text, "123.45KB/s" or "1.23MB/s", about once a second
 * and once at the end.
 */
public class SpeedTestDownloader {

    /** The test file on the app's API server. */
    private static final String TEST_URL = "https://m.service.example/app/version/speedtest";
    private static final long MAX_MILLIS = 5000;
    private static final int MSG_SPEED = 100;

    private final Context context;
    private final Handler handler;

    public SpeedTestDownloader(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void startDownload() {
        new Thread(new DownloadRunnable(), "SpeedTestDownloader").start();
    }

    static String formatSpeed(long bytes, long millis) {
        double perSecond = bytes * 1000.0 / Math.max(1, millis);
        if (perSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB/s", perSecond / (1024 * 1024));
        }
        return String.format(Locale.US, "%.2fKB/s", perSecond / 1024);
    }

    void sendSpeed(long bytes, long millis) {
        Message message = handler.obtainMessage(MSG_SPEED, formatSpeed(bytes, millis));
        handler.sendMessage(message);
    }

    class DownloadRunnable implements Runnable {

        @Override
        public void run() {
            SSLContext sslContext = SslContextFactory.createSslContext(context);
            if (sslContext == null) {
                return;
            }
            long start = System.currentTimeMillis();
            long bytes = 0;
            try {
                HttpsURLConnection connection = (HttpsURLConnection) new URL(TEST_URL).openConnection();
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    byte[] buffer = new byte[8192];
                    long lastReport = start;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes += n;
                        long now = System.currentTimeMillis();
                        if (now - start >= MAX_MILLIS) {
                            break;
                        }
                        if (now - lastReport >= 1000) {
                            sendSpeed(bytes, now - start);
                            lastReport = now;
                        }
                    }
                } finally {
                    in.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w("SpeedTestDownloader", "speed test failed: " + e);
            }
            sendSpeed(bytes, System.currentTimeMillis() - start);
        }
    }
}
