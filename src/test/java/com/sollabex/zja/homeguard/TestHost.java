package com.sollabex.zja.homeguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import stubs.server.ApiServer;
import stubs.server.Servers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in servers, waiting for the app's network replies, an account. */
public class TestHost {

    /** Starts the stand-ins (once per JVM) and empties the API stand-in's state. */
    public static void start() {
        Servers.start();
        ApiServer.reset();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Waits for a toast and returns its text. */
    public static String waitForToast() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the screen the activity started last, or null. */
    public static String started(Activity activity) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** POSTs a form to the API stand-in as the app does and returns the reply. */
    public static JSONObject post(String url, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setSSLSocketFactory(SslContextFactory.createSslContext(app()).getSocketFactory());
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Registers phone on the API stand-in and saves a signed-in session as the login screen does. */
    public static String signIn(String phone, String password) throws Exception {
        post("https://m.service.example/app/user/signup", "telephone", phone, "nickname", "user" + phone.substring(7),
                "password", password, "appId", "YOUR_APP_ID", "osType", "0");
        String token = post("https://m.doorbell.example/app/user/signin", "username", phone, "password", password,
                "smsValidate", "1").getJSONObject("data").getString("token");
        PrefsUtil.putString(app(), "token", token);
        PrefsUtil.putString(app(), "myPhone", phone);
        PrefsUtil.putBoolean(app(), "isLogin", true);
        PrefsUtil.putBoolean(app(), "isFirst", false);
        return token;
    }
}
