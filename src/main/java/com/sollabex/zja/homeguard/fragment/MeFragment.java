/*
 * Builds the personal page: onCreateView inflates the layout and routes the clicks of nine entries
 * to onClick, which opens other activities or hands off to system settings helpers. User details
 * are first taken from JSON cached in preferences under "userInfoData" and parsed with Gson to
 * fill the nickname, icon and top image. onStart then posts the stored token to the user info
 * endpoint and hands the reply to UserInfoCallback. The activity field is set in onCreate, and
 * Gson and the bitmap helpers are set in onCreateView before initViews, so that order must hold.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.activity.AboutActivity;
import com.sollabex.zja.homeguard.activity.DeviceListActivity;
import com.sollabex.zja.homeguard.activity.HelpActivity;
import com.sollabex.zja.homeguard.activity.NetTestActivity;
import com.sollabex.zja.homeguard.activity.PersionActivity;
import com.sollabex.zja.homeguard.activity.SystemSettingActivity;
import com.sollabex.zja.homeguard.activity.WiFiActivity;
import com.sollabex.zja.homeguard.data.UserInfoData;
import com.sollabex.zja.homeguard.util.PermissionHelper;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.image.BitmapCache;
import com.sollabex.zja.homeguard.util.image.BitmapLoader;
import com.google.gson.Gson;

import javax.net.ssl.SSLContext;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; initViews looks up every child view through it, so it must be inflated
     * first.
     */
    private View rootView;
    private RelativeLayout topLayout;
    ImageView topImage;
    private ImageView iconImage;
    private TextView nickText;
    private LinearLayout deviceListLayout;
    private LinearLayout settingLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout wifiLayout;
    private RelativeLayout signalLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout permissionLayout;
    private RelativeLayout autoLayout;

    /**
     * Created in onCreateView before initViews runs, because showUserInfo parses with it and can
     * be reached from initViews.
     */
    Gson gson;
    UserInfoData userInfo;
    BitmapLoader bitmapLoader;
    BitmapCache bitmapCache;
    /**
     * Captured once in onCreate from getActivity() and used as the Context for preferences, the
     * SSL context, intents and the settings helpers.
     */
    Activity activity;


    /**
     * 初始化view
     */
    private void initViews(){

        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        topImage = (ImageView) rootView.findViewById(R.id.iv_top);
        iconImage = (ImageView) rootView.findViewById(R.id.iv_icon);
        nickText = (TextView) rootView.findViewById(R.id.tv_nick);
        deviceListLayout = (LinearLayout) rootView.findViewById(R.id.ll_deviceList);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        helpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_help);
        wifiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wifi);
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_about);
        permissionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_permission);
        autoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_auto);
        signalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_signal);

        // The default "" means that with nothing cached the view keeps its layout defaults until
        // another call to showUserInfo.
        String userInfoJson = PrefsUtil.getString(activity,"userInfoData","");

        // All nine entries share this fragment as listener, and onClick tells them apart by view
        // id.
        topLayout.setOnClickListener(this);
        deviceListLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
        signalLayout.setOnClickListener(this);

        if (!StringUtils.isEmpty(userInfoJson)) {

            showUserInfo(userInfoJson);

        }

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(){

        // Sends the stored token as a body parameter, or "" when no token is saved, since that is
        // the PrefsUtil default.
        RequestParams params = new RequestParams("https://m.vendor.example/api/user/getinfo");

        params.addBodyParameter("token", PrefsUtil.getString(activity,"token",""));

        SSLContext sslContext = SslContextFactory.createSslContext(activity);

        // Without an SSL context the request is not sent at all, and there is no retry until the
        // next onStart. The log line appears only when SessionHelper.debugEnabled is set.
        if (sslContext == null) {

            if (SessionHelper.debugEnabled) {

                Log.d("ssl", "ssl error");

            }

            return;
        }
        params.setSslSocketFactory(sslContext.getSocketFactory());
        x.http().post(params, new UserInfoCallback(this));

    }
    /**
     * 通过缓存的json信息显示用户信息
     */
    final void showUserInfo(String userInfoJson){

        // With an empty icon, the default drawable goes into iconImage and me_top becomes the top
        // background. Otherwise xUtils binds the icon and the top image goes through loadBitmap.
        userInfo = gson.fromJson(userInfoJson,UserInfoData.class);
        if (StringUtils.isEmpty(userInfo.getData().getIcon())) {
            iconImage.setImageResource(R.drawable.default_user_icon);
        } else {
            x.image().bind(iconImage, userInfo.getData().getIcon());
        }

        nickText.setText(userInfo.getData().getNickname());

        if (!StringUtils.isEmpty(userInfo.getData().getIcon())) {

            // When this first call succeeds, it has already stored a newly loaded bitmap in
            // bitmapCache, so the second loadBitmap call below finds it by url.
            if (loadBitmap(userInfo.getData().getIcon()) == null){
                downloadAvatar(userInfo.getData().getIcon());
            }else{
                topImage.setImageBitmap(loadBitmap(userInfo.getData().getIcon()));
            }

        }else{
            topImage.setBackgroundResource(R.drawable.me_top);

        }

    }

    /**
     * 加载头像缩略图
     */
    public void downloadAvatar(String avatar) {

        // The url is handed to a BitmapLoadThread, which is given this fragment, and the call
        // returns once the thread has started.
        new BitmapLoadThread(this, avatar).start();

    }

    /**
     * 先从缓存中获取缩略图，没有时再由加载器获取并放入缓存
     */
    public Bitmap loadBitmap(String url) {
        // Looks in the cache first, keyed by url. On a miss it asks the loader and caches only
        // non-null results, so a failed load is tried again on the next call and null is returned
        // when both sources fail.
        Bitmap bitmap = bitmapCache.getBitmap(url);

        if (bitmap == null) {
            bitmap = bitmapLoader.load(url);

            if (bitmap != null) {
                bitmapCache.putBitmap(url, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * The AvatarHandler is built with this fragment when the fragment object is created, not in a
     * lifecycle method.
     */
    Handler handler = new AvatarHandler(this);

    /**
     * Android re-creates fragments through this public no-argument constructor, so it has to stay.
     */
    public MeFragment() {

    }


    @Override
    public void onClick(View v) {
        // One Intent serves every activity branch; each branch sets only its target class and any
        // extras. The permission and auto-start branches never use it.
        Intent intent = new Intent();
        switch(v.getId()){
            case R.id.rl_top://个人设置
                intent.setClass(activity, PersionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_deviceList://设备列表
                intent.setClass(activity, DeviceListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting://设置
                intent.setClass(activity, SystemSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_help://帮助中心
                intent.setClass(activity, HelpActivity.class);
                startActivity(intent);
                break;
            // The wifi and about entries are the only ones that add a "type" extra, with the
            // values "connectNet" and "about".
            case R.id.rl_wifi://wifi配置
                intent.setClass(activity, WiFiActivity.class);
                intent.putExtra("type","connectNet");
                startActivity(intent);
                break;
            case R.id.rl_about://关于我们
                intent.setClass(activity, AboutActivity.class);
                intent.putExtra("type","about");
                startActivity(intent);
                break;
            // These two entries open settings through helper utilities given the activity, instead
            // of starting an activity of this app.
            case R.id.rl_permission://Ap权限设置
                PermissionHelper.openPermissionSettings(activity);
                break;
            case R.id.rl_auto://自启动管理
                PhoneUtil.openAutoStartSettings(activity);
                break;
            case R.id.rl_signal://设备信号测试
                intent.setClass(activity, NetTestActivity.class);
                startActivity(intent);
                break;

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_me,container,false);
        // These helpers must exist before initViews, which may call showUserInfo and through it
        // loadBitmap on cached data.
        bitmapLoader = new BitmapLoader();
        bitmapCache = new BitmapCache();
        gson = new Gson();
        initViews();

        return rootView;
    }



    /**
     * onStart runs on every return to the foreground, so user info is requested again each time.
     * Until the reply arrives, the cached copy shown in onCreateView stays on screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        /**
         * 加载用户信息
         */
        loadUserInfo();
    }


}
