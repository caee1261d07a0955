/*
 * Sets up the app process. onCreate stores this instance for getInstance, fixes the locale and
 * starts logging. It then creates the player client and storage, starts crash reporting, push and
 * the xUtils HTTP stack, and launches the cloud SDK, whose native init runs on a background
 * thread. MiPushClient registration happens only when isMainProcess finds this process under the
 * package name, because Application.onCreate runs once in every process the app starts. Two
 * activity lists let callers finish main pages and other pages as separate groups.
 */
package com.sollabex.zja.homeguard.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.Player.Core.PlayerClient;
import com.Player.web.websocket.ChainClient;
import com.sollabex.zja.homeguard.data.BindDevBean;
import com.sollabex.zja.homeguard.event.AppDemoCallBack;
import com.sollabex.zja.homeguard.util.LocaleUtil;
import com.sollabex.zja.homeguard.util.LogManager;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StorageUtil;
import com.mob.MobApplication;
import com.talririo.constants.JfgConstants;
import com.talririo.ex.JfgException;
import com.talririo.jfgapp.jni.JfgAppCmd;
import com.talririo.utils.ContextUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.d;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

/**
 * Application entry point. onCreate sets the app language, starts logging, creates the player
 * client and sets up crash reporting, push, HTTP and the cloud SDK.
 */
public class MyApplication extends MobApplication{

    private PlayerClient playerClient;
    public static MyApplication instance;
    public static boolean lockBindPending;
    Context appContext;
    AppDemoCallBack demoCallBack;
    private ChainClient clientCore;
    public static BindDevBean bindDev;
    public static String cachedText;

    private List<Activity> activityList = new LinkedList(); //保存应用主页面的Activity栈
    private List<Activity> otherActivityList = new LinkedList();

    /**
     * Returns the running application, which onCreate stores; only before that is a detached
     * instance created.
     */
    public static MyApplication getInstance() {

        if (instance == null) {
            instance = new MyApplication();
        }

        return instance;
    }

    //判断是否是主进程
    private boolean isMainProcess() {

        // The loop finds this process's own entry by pid and then requires its name to equal the
        // package name, which is the name of the default process; a process declared with a suffix
        // such as ':remote' fails the name test.
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();


        for (ActivityManager.RunningAppProcessInfo info : processInfos) {

            if (info.pid == myPid && mainProcessName.equals(info.processName)) {//二次判断
                return true;
            }
        }

        return false;
    }

    //添加Activity到worklist容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //2.添加ClientCore
    public void setClientCore(ChainClient clientCore) {
        this.clientCore = clientCore;
    }

    //实现64K限制
    @Override
    protected void attachBaseContext(Context base) {

        // MultiDex.install must follow super.attachBaseContext, which supplies the base context it
        // reads, and run before onCreate so classes in secondary dex files can load.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    //添加Activity到otherlist容器中
    public void addOtherActivity(Activity activity) {
        otherActivityList.add(activity);
    }

    //1.获取一个PlayerClient实例
    public synchronized PlayerClient getPlayerClient() {
        // Returns null until onCreate has created the client.
        return this.playerClient;
    }

    //遍历所有Activity并finish
    //销毁主页面
    public void finishActivities() {

        // Calls finish on every activity registered through addActivity and leaves
        // otherActivityList untouched; finishOtherActivities does the reverse.
        for (Activity activity : activityList) {
            activity.finish();
        }

    }

    //销毁其他页面
    public void finishOtherActivities() {

        for (Activity activity : otherActivityList) {
            activity.finish();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance returns this attached instance to anything the setup
        // steps below call.
        instance = this;
        appContext = this;
        demoCallBack = new AppDemoCallBack();


        String language = Locale.getDefault().getLanguage();//获取语言
        String country = Locale.getDefault().getCountry(); //获取地区

        //修改app语言设置
        if (language.equals("zh")){
            // Chinese keeps the country, so regional variants such as zh-CN and zh-TW stay apart;
            // every other language is set with an empty country, so en-US becomes en.
            LocaleUtil.setLocale(language,country,this.getApplicationContext());
        }else {
            LocaleUtil.setLocale(language,"",this.getApplicationContext());
        }


        LogManager.getInstance(this).start();

        //0.初始化
        //获取ClientCore实例对象
        clientCore = ChainClient.getInstance();
        //获取一个PlayerClient实例
        playerClient = new PlayerClient();
        StorageUtil.init(this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);

        PrefsUtil.putString(this, "jPushID",JPushInterface.getRegistrationID(this));  //获取激光ID


        /*---- init http ----*/
        // 初始化网络请求框架
        x.Ext.init(this);
        x.Ext.setDebug(org.xutils.BuildConfig.DEBUG); // 输出debug日志
        //设置域名（ip）校验
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The default hostname verifier is replaced only on API 28 (Android 9) and later;
            // earlier versions leave it as it was.
            x.Ext.setDefaultHostnameVerifier(new PlatformHostnameVerifier(this));
        }


        /*---- 初始化小米推送 ----*/

        //仅在主进程初始化
        if (isMainProcess()) {

            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        }

        d.a(this, new XiaomiLogBridge(this));

        /*---- 初始化云服务SDK ----*/
        // The SDK reads the context when JfgAppCmd is first created, and its native init must not
        // run on the main thread.
        ContextUtils.setContext(this);
        // The callback is set before initNativeParam, so any callback raised during native init
        // already has a receiver.
        JfgAppCmd.getInstance().setCallBack(demoCallBack);
        // onCreate returns without waiting for this thread, so SDK calls made early in startup can
        // run before init has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JfgAppCmd.getInstance().initNativeParam("YOUR_JFG_VID", "YOUR_JFG_VKEY", JfgConstants.ADDR);
                } catch (JfgException e) {
                    // A failed init is only printed, and startup carries on without it.
                    e.printStackTrace();
                }
            }
        }).start();

    }


}
