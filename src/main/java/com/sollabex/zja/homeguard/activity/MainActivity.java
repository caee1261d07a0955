package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Player.web.websocket.ChainClient;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FragmentAdapter;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.fragment.FileFragment;
import com.sollabex.zja.homeguard.fragment.HomeFragment;
import com.sollabex.zja.homeguard.fragment.MeFragment;
import com.sollabex.zja.homeguard.fragment.MsgFragment;
import com.sollabex.zja.homeguard.service.UpdateService;
import com.sollabex.zja.homeguard.util.AppConstants;
import com.sollabex.zja.homeguard.util.NetworkUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.view.NoScrollViewPager;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页面: the home, messages, files and me pages, switched by the tab bar. On create it connects
 * the relay client and checks the app version; the messages page recounts its unread badge when a
 * push has saved new counts.
 */
public class MainActivity extends AppCompatActivity {

    @ViewInject(R.id.rg_main)
    private RadioGroup tabGroup;

    @ViewInject(R.id.vp_main)
    NoScrollViewPager viewPager;

    private ArrayList<Fragment> fragments;
    private MsgFragment msgFragment;
    MyApplication app;

    String versionDesc; //新版本说明
    String apkUrl; //新版本安装包地址 (the reply's "app")
    String versionName; //服务器版本名
    String apkMd5; //新版本的MD5
    String apkPath; //下载的安装包
    int latestVersionCode;

    /**
     * Pages in tab order; "position" (a decimal String) picks the first one shown, the home page
     * when it is absent.
     */
    private void initViews() {
        fragments = new ArrayList<>();
        msgFragment = new MsgFragment();
        fragments.add(new HomeFragment());
        fragments.add(msgFragment);
        fragments.add(new FileFragment());
        fragments.add(new MeFragment());

        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));

        String position = getIntent().getStringExtra("position");
        int tab = position == null ? 0 : Integer.parseInt(position);
        ((RadioButton) tabGroup.getChildAt(tab)).setChecked(true);
    }

    /**
     * 连接服务器, as the cat-eye screen does; the result goes to MainServerHandler.
     */
    private void connectServer(ChainClient core) {
        app.setClientCore(core);
        // Reports 2 when NetworkUtil.isZh is true, otherwise 1.
        int phoneType = 1;
        if (NetworkUtil.isZh(this)) {
            phoneType = 2;
        }
        core.setupHost(this, AppConstants.serverHost, 0,
                NetworkUtil.getClientId(this), phoneType, AppConstants.customName,
                NetworkUtil.getVersion(this), "");
        Log.d("loginServerStart", System.currentTimeMillis() + "");
        core.getCurrentBestServer(this, new MainServerHandler(this));
    }

    /**
     * 检查版本更新; MainVersionCallback handles the reply. Run by MainInitThread.
     */
    void checkVersion() {
        RequestParams params = new RequestParams("https://m.service.example/app/version/getversion");
        params.addBodyParameter("osType", "0");
        SSLContext sslContext = SslContextFactory.createSslContext(this);
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
            return;
        }
        params.setSslSocketFactory(sslContext.getSocketFactory());
        x.http().post(params, new MainVersionCallback(this));
    }

    /**
     * "version": offers the newer version; upgrading hands the download to UpdateService, which
     * checks the MD5 and then offers the install.
     */
    void showDialog(String type) {
        if (type.equals("version")) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
            ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.latest_version) + " " + versionName);
            ((TextView) view.findViewById(R.id.message)).setText(versionDesc);
            Button upgradeButton = (Button) view.findViewById(R.id.dialog_ensure);
            upgradeButton.setText(getString(R.string.upgrade));
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    intent.putExtra("appName", getString(R.string.app_name));
                    intent.putExtra("url", apkUrl.trim());
                    intent.putExtra("md5", apkMd5);
                    startService(intent);
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.dialog_ensure2).setOnClickListener(new MainDialogDismissListener(this, dialog));
            dialog.setOnCancelListener(new MainDialogCancelListener(this));
            dialog.show();
        }
    }

    /**
     * DemoMessageReceiver posts ("ok", "ok") after saving new unread counts. The messages page
     * recounts at once when it is shown; otherwise it recounts when its tab is chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        if (event.getTag().equals("ok") && msgFragment.getUserVisibleHint()) {
            msgFragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置自定义名称, read by setupHost
        AppConstants.customName = getString(R.string.custom_name);
        x.view().inject(this);
        app = (MyApplication) getApplication();
        // Kept in the list that a logout or password change finishes.
        MyApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        apkPath = SessionHelper.getApkPath();

        initViews();
        connectServer(ChainClient.getInstance());
        new MainInitThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
