/*
 * Sets the window to show over the lock screen, injects the views, then hands the application-wide
 * ChainClient its host settings and asks it for the best server. The stored device count then
 * decides whether onStart reloads the saved device and recounts its messages. The pager and the
 * radio group drive each other: a page change checks the button at the same index, and a checked
 * button jumps to page 0 or 1 without animation. The add icon opens a popup whose buttons each
 * close it and start another screen. In landscape, onKeyDown first restores the portrait layout
 * before Back can close the screen.
 */
package com.sollabex.zja.homeguard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Player.web.websocket.ChainClient;
import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FragmentAdapter;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.fragment.CatMsgFragment;
import com.sollabex.zja.homeguard.fragment.CatVideoFragment;
import com.sollabex.zja.homeguard.util.AppConstants;
import com.sollabex.zja.homeguard.util.NetworkUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.view.NoScrollViewPager;
import com.sollabex.zja.homeguard.zxing.activity.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Hosts the video and message pages in a pager linked to a radio group, connects the shared
 * ChainClient on create, and shows a red dot when stored message counts for the current device add
 * up to more than zero.
 */
public class CatEyeActivity extends AppCompatActivity {
    @ViewInject(R.id.iv_add)
    private ImageView addImage;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.rg_cat)
     RadioGroup catRadioGroup;
    @ViewInject(R.id.tv_red)
    private TextView redDot;
    @ViewInject(R.id.vp_cat)
    NoScrollViewPager viewPager;
    /**
     * Read once in onCreate from the "deviceSize" preference. When it is zero, onStart leaves
     * device unset and never refreshes the red dot.
     */
    int deviceSize = 0;
    private ArrayList<Fragment> fragments;
    MyApplication application;
    /**
     * Loaded in onStart from the stored "device" object only when deviceSize is positive.
     * refreshMessageBadge builds every preference key from this device's serial.
     */
    private  DeviceData.DeviceList device;

    /**
     * Shared by the back text and the add icon, both wired in initViews. Any other view id does
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_add://弹出popWindow
                    showPopup(view);
                    break;

                case R.id.tv_back:
                    finish();
                    break;
            }
        }
    };
    @SuppressLint("InflateParams")
    PopupWindow popupWindow;


    /**
     * Each button closes the popup and starts one screen: binding, QR capture with type "camera",
     * the device list, or the local device screen with type "linkdevice". Only the binding screen
     * gets the push-up animation.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    popupWindow.dismiss();
                    startActivity(new Intent(CatEyeActivity.this, BindActivity.class));
                    overridePendingTransition(R.anim.push_up_in, R.anim.stay);
                    break;

                case R.id.btn_scan:
                    Intent intent = new Intent(CatEyeActivity.this, CaptureActivity.class);
                    intent.putExtra("type", "camera");
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

                case R.id.btn_deviceList:
                    popupWindow.dismiss();
                    startActivity(new Intent(CatEyeActivity.this, DeviceListActivity.class));
                    break;

                case R.id.btn_local_device:
                    Intent locIntent = new Intent(CatEyeActivity.this, LocalDeviceActivity.class);
                    locIntent.putExtra("type", "linkdevice");
                    startActivity(locIntent);
                    popupWindow.dismiss();
                    break;
            }

        }
    };

    /**
     * Must run after view injection. The video page is at index 0 and the message page at index 1.
     * The radio group's child order must match these indexes, because onPageSelected checks the
     * child at the page index.
     */
    private void initViews() {
        backView.setOnClickListener(clickListener);
        addImage.setOnClickListener(clickListener);

        // Checked before the change listener below is attached, so this first check does not move
        // the pager.
        catRadioGroup.check(R.id.rb_video);
        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(new CatVideoFragment());
        fragments.add(new CatMsgFragment());

        viewPager.setOffscreenPageLimit(0);
        viewPager.setScroll(true);

        // 设置适配器
        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            // Keeps the radio group in step with the pager. Checking the button also fires the
            // group listener, which asks for the page that is already shown.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) catRadioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Buttons other than rb_video and rb_alarmMsg leave the page unchanged. Passing false
        // turns off the scroll animation.
        catRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id){
                    case R.id.rb_video:
                        viewPager.setCurrentItem(0,false);
                        break;

                    case R.id.rb_alarmMsg:
                        viewPager.setCurrentItem(1,false);
                        break;
                }
            }
        });

    }


    /**
     * 弹出popup悬浮窗
     */
    void showPopup(View anchor) {

        // A new window is built on each call and replaces popupWindow, so the popup listener
        // always closes the last one shown.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup, null);
        contentView.findViewById(R.id.btn_add).setOnClickListener(popupClickListener);
        contentView.findViewById(R.id.btn_scan).setOnClickListener(popupClickListener);
        contentView.findViewById(R.id.btn_deviceList).setOnClickListener(popupClickListener);
        contentView.findViewById(R.id.btn_local_device).setOnClickListener(popupClickListener);
        // The final true makes the window focusable, so it takes key events such as Back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
        // Placed below the anchor and shifted 300 pixels to the left.
        popupWindow.showAsDropDown(anchor, -300, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }


    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // Alpha runs from 0 (transparent) to 1 (opaque). The attributes must be set back on the
        // window for the change to apply.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 接口初始化
     */
    public void connectServer(ChainClient core) {
        // Stored on the application first, so other screens reach the same client. phoneType is 1
        // by default and 2 when NetworkUtil.isZh returns true.
        application.setClientCore(core);
        int phoneType = 1;
        if (NetworkUtil.isZh(this)) {
            phoneType = 2;
        }
        // AppConstants.customName must already be set here, which onCreate does before calling
        // this method.
        core.setupHost(this, AppConstants.serverHost, 0,
                NetworkUtil.getClientId(this), phoneType, AppConstants.customName,
                NetworkUtil.getVersion(this), "");
        Log.d("loginServerStart", System.currentTimeMillis() + "");
        core.getCurrentBestServer(this, new LoginResultHandler(this));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏，锁屏时亮屏显示并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cat_eye);
        // 设置自定义名称
        AppConstants.customName = getString(R.string.custom_name);
        x.view().inject(this);
        application = (MyApplication) getApplication();

        // Runs after injection and after customName and application are assigned, because
        // connectServer reads both.
        ChainClient clientCore = ChainClient.getInstance();
        connectServer(clientCore);

        // Read before initViews and not re-read in onStart, so a count changed elsewhere only
        // takes effect when the activity is created again.
        deviceSize = PrefsUtil.get(this, "deviceSize", 0);
        initViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Landscape means the video is full screen. Switch back to portrait and show the title,
        // title bar, management and function areas again.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_titleBar).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_managerMent).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_function).setVisibility(View.VISIBLE);

            // Resets the toggle to its full-screen icon and label. Bounds must be set, because
            // setCompoundDrawables draws nothing without them.
            TextView fullScreenView = (TextView) findViewById(R.id.tv_full);
            Drawable drawable = getResources().getDrawable(R.drawable.full_screen);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fullScreenView.setCompoundDrawables(null, drawable, null, null);
            fullScreenView.setText(getString(R.string.full_screen));

            //取消全屏设置
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // A zero height with weight 2 lets the video container share the parent LinearLayout's
            // height by weight.
            LinearLayout.LayoutParams localParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 2.0f);
            findViewById(R.id.rl_catVideo).setLayoutParams(localParams);
            // Taken here, so the base handler does not finish the activity on Back.
            if ( keyCode == KeyEvent.KEYCODE_BACK ) {
                return true;
            }
        }else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // 退出Activity
            finish();
        }
        // In portrait, Back has already called finish and the base handler still runs. In
        // landscape, keys other than Back reach it after the layout is restored.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the dot reflects counts saved while it was
        // hidden.
        if (deviceSize > 0) {
            device = (DeviceData.DeviceList) PrefsUtil.getObject(this,"device");
            refreshMessageBadge();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 动态显示消息数量
     *
     */
    private void refreshMessageBadge() {
        // An empty "message" string makes the JSONObject constructor throw. The catch then leaves
        // every count at 0 and the dot is hidden.
        String msg = PrefsUtil.get(this, "message", "");
        int lockCount = 0, pirCount = 0, doorCount = 0,
                lowFunctionCount = 0, highFunctionCount = 0;

        try {
            JSONObject object = new JSONObject(msg);
            // For serial S: "S6" sets doorCount, "S7" sets pirCount, "S14" adds to the low count,
            // "S11", "S12", "S13" and "S15" add to the high count, and "S25" sets lockCount. A
            // non-integer value throws and skips the keys after it.
            if (object.has(device.getSn()+"6")) {
                doorCount = object.getInt(device.getSn()+"6");
            }
            if (object.has(device.getSn()+"7")) {
                pirCount = object.getInt(device.getSn()+"7");
            }
            if (object.has(device.getSn()+"14")) {
                lowFunctionCount = lowFunctionCount + object.getInt(device.getSn()+"14");
            }
            if (object.has(device.getSn()+"11")) {
                highFunctionCount = highFunctionCount + object.getInt(device.getSn()+"11");
            }
            if (object.has(device.getSn()+"12")) {
                highFunctionCount = highFunctionCount + object.getInt(device.getSn()+"12");
            }
            if (object.has(device.getSn()+"13")) {
                highFunctionCount = highFunctionCount + object.getInt(device.getSn()+"13");
            }
            if (object.has(device.getSn()+"15")) {
                highFunctionCount = highFunctionCount + object.getInt(device.getSn()+"15");
            }
            if (object.has(device.getSn()+"25")) {
                lockCount = object.getInt(device.getSn()+"25");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: S6 = 2, S11 = 1, S25 = 0 gives 3, so the dot shows. Only the total matters.
        int count = doorCount + pirCount + lowFunctionCount + highFunctionCount + lockCount;
        if (count > 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

    }

}
