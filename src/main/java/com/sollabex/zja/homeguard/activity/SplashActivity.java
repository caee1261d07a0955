/*
 * Launch screen: it sets the custom name constant, records the APK path when external storage is
 * mounted, then starts the server connection. Starting the connection configures the shared
 * ChainClient with host, client id, network type and version and asks it for the best server
 * through a SplashLoginHandler. It then moves on to the guide, main or login screen and finishes.
 * An "installApk" MsgEvent restarts the connection and, on "ensure", also opens the package
 * installer for apkPath. Gaining focus switches the window to full-screen immersive mode.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.Player.web.websocket.ChainClient;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.util.AppConstants;
import com.sollabex.zja.homeguard.util.NetworkUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

/**
 * APP启动页动效页面
 */

public class SplashActivity extends AppCompatActivity
{

    /**
     * Set only when external storage is mounted; otherwise it stays null.
     */
    String apkPath;
    View decorView;
    private MyApplication app;


    /**
     * Uses the single shared ChainClient instance, which setupServer also hands to the application.
     */
    private void startServerConnection()
    {
        ChainClient clientCore =   ChainClient.getInstance();
        setupServer(clientCore);
    }

    /**
     * "isFirst" defaults to true, so a fresh install opens the guide; otherwise the saved
     * "isLogin" flag picks main or login. Calling finish keeps the splash screen out of the back
     * stack.
     */
    private void enterNextPage()
    {
        if (PrefsUtil.getBoolean(SplashActivity.this, "isFirst", true))
        {
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
        }
        else if (PrefsUtil.getBoolean(SplashActivity.this,"isLogin", false))
        {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        finish();
    }



    /**
     * Stores the client in the application, configures the host, starts the best-server lookup and
     * then navigates away. The navigation runs as soon as getCurrentBestServer returns.
     */
    public void setupServer(ChainClient clientCore)
    {
        app.setClientCore(clientCore);

        // The network type sent to setupHost is 2 on Wi-Fi and 1 otherwise.
        int wifiOrtInt = 2;

        if (!NetworkUtil.isWifi(this))
        {
            wifiOrtInt = 1;
        }

        clientCore.setupHost(this,
                AppConstants.serverHost,
                0,
                NetworkUtil.getClientId(this),
                wifiOrtInt,
                AppConstants.customName,
                NetworkUtil.getVersion(this), "");

        // Logs the time the server connection started.
        Log.d("loginServerStart", System.currentTimeMillis() + "");

        clientCore.getCurrentBestServer(this, new SplashLoginHandler(this));

        enterNextPage();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // This must be set before setupServer passes AppConstants.customName to setupHost.
        AppConstants.customName = getString(R.string.custom_name);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // app must be assigned before setupServer stores the ChainClient in it.
        app = (MyApplication) getApplication();
        EventBus.getDefault().register(this);

        // The APK path is read only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            apkPath = SessionHelper.getApkPath();
        }
        startServerConnection();
    }

    @Subscribe
    public void onEventMainThread(MsgEvent event)
    {
        // Each startServerConnection call here also ends in enterNextPage, which starts the next
        // screen and finishes this one. The "ensure" case then opens the installer on top.
        String tag = event.getTag();
        String msg = event.getMsg();

        if( tag.equals("installApk"))
        {
            if(msg.equals("ensure"))
            {
                startServerConnection();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                // Points a VIEW intent at the APK file with the Android package MIME type;
                // NEW_TASK is added to the intent's flags.
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else if(msg.equals("cancel"))
            {
                startServerConnection();
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Applied again each time the window gains focus, on API 19 and above, to hide the status
        // and navigation bars with sticky immersive mode.
        if (hasFocus && Build.VERSION.SDK_INT >= 19)
        {
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }
}
