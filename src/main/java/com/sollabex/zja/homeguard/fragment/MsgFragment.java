/*
 * Shows the message categories page with a red badge holding the total unread count across all
 * stored devices. When the fragment starts, or becomes visible in a pager after its views exist,
 * it re-reads the device list JSON and the counts JSON from preferences and recomputes the badge.
 * Count keys are a device serial plus a type suffix, the same keys CatMsgClickListener zeroes and
 * stores under "message". All eight category rows share one MsgClickListener.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 消息
 */
public class MsgFragment extends Fragment{

    private View rootView;

    Activity activity;
    private RelativeLayout catEyeLayout;
    private RelativeLayout doorLockLayout;
    private RelativeLayout cameraLayout;
    private RelativeLayout curtainsLayout;
    private RelativeLayout smokeCallLayout;
    private RelativeLayout gasCallLayout;
    private RelativeLayout wifiLayout;
    private RelativeLayout safeProtectionLayout;

    /**
     * Both strings are reloaded from preferences before every badge update, so the badge reflects
     * whatever other screens last stored.
     */
    String deviceDataJson;
    String messageJson;
    private TextView redText;
    private RelativeLayout redLayout;

    /**
     * Created with the fragment, before any view exists; initViews attaches this one instance to
     * all eight rows.
     */
    View.OnClickListener clickListener = new MsgClickListener(this);


    /**
     * 初始化view
     */
    private void initViews(){
        catEyeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cat_eye_msg);
        doorLockLayout = (RelativeLayout) rootView.findViewById(R.id.rl_door_lock_msg);
        cameraLayout = (RelativeLayout) rootView.findViewById(R.id.rl_camera_msg);
        curtainsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_curtains_msg);
        smokeCallLayout = (RelativeLayout) rootView.findViewById(R.id.rl_smoke_call_msg);
        gasCallLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gas_call_msg);
        wifiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wifi_msg);
        safeProtectionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_safe_protection_msg);

        redText = (TextView) rootView.findViewById(R.id.tv_red);
        redLayout = (RelativeLayout) rootView.findViewById(R.id.rl_red);

        catEyeLayout.setOnClickListener(clickListener);
        doorLockLayout.setOnClickListener(clickListener);
        cameraLayout.setOnClickListener(clickListener);
        curtainsLayout.setOnClickListener(clickListener);
        smokeCallLayout.setOnClickListener(clickListener);
        gasCallLayout.setOnClickListener(clickListener);
        wifiLayout.setOnClickListener(clickListener);
        safeProtectionLayout.setOnClickListener(clickListener);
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
        rootView = inflater.inflate(R.layout.fragment_msg,container,false);
        initViews();

        return rootView;
    }

    /**
     * 统计总的消息数量
     */
    private void updateRedBadge(){
        // A fresh Gson on each update; updates run on onStart and on becoming visible.
        Gson gson = new Gson();

        // Per-category totals; all stay 0 when there is no device data or the counts JSON cannot
        // be parsed.
        int catDownNum = 0;
        int lockNum = 0;
        int callNum = 0;
        int pirNum = 0;
        // The device list defaults to null in onStart, so with nothing stored the loop is skipped
        // and the badge is hidden.
        if (!StringUtils.isEmpty(deviceDataJson)) {

            /**
             *统计小红点消息
             */
            DeviceData deviceData = gson.fromJson(deviceDataJson, DeviceData.class);
            try {
                // An empty messageJson, the default, makes JSONObject throw; the catch below then
                // leaves every total at 0.
                JSONObject mObject = new JSONObject(messageJson);
                // Example: one device "A" with {"A6":2,"A7":1,"A11":3,"A25":1} gives pir 2, call
                // 1, lock 3 and catDown 1, so the badge shows 7. Keys of devices not in the list
                // are ignored.
                for (int i = 0; i < deviceData.getData().size(); i++) {
                    if (mObject.has(deviceData.getData().get(i).getSn() + "6")) {
                        pirNum = pirNum + mObject.getInt(deviceData.getData().get(i).getSn() + "6");
                    }

                    if (mObject.has(deviceData.getData().get(i).getSn() + "7")) {
                        callNum = callNum + mObject.getInt(deviceData.getData().get(i).getSn() + "7");
                    }

                    // Suffixes 11 to 15 all go into lockNum, matching the five keys
                    // CatMsgClickListener clears together.
                    if (mObject.has(deviceData.getData().get(i).getSn() + "14")) {
                        lockNum = lockNum + mObject.getInt(deviceData.getData().get(i).getSn() + "14");
                    }

                    if (mObject.has(deviceData.getData().get(i).getSn() + "11")) {
                        lockNum = lockNum + mObject.getInt(deviceData.getData().get(i).getSn() + "11");
                    }
                    if (mObject.has(deviceData.getData().get(i).getSn() + "12")) {
                        lockNum = lockNum + mObject.getInt(deviceData.getData().get(i).getSn() + "12");
                    }
                    if (mObject.has(deviceData.getData().get(i).getSn() + "13")) {
                        lockNum = lockNum + mObject.getInt(deviceData.getData().get(i).getSn() + "13");
                    }
                    if (mObject.has(deviceData.getData().get(i).getSn() + "15")) {
                        lockNum = lockNum + mObject.getInt(deviceData.getData().get(i).getSn() + "15");
                    }
                    if (mObject.has(deviceData.getData().get(i).getSn() + "25")) {
                        catDownNum = catDownNum + mObject.getInt(deviceData.getData().get(i).getSn() + "25");
                    }

                }
            } catch (Exception ex) {
                // A failure such as a non-integer value making getInt throw stops the loop. Sums
                // from keys already read are kept, and the badge is still updated below.
                ex.printStackTrace();
            }
        }

        // Totals from 1 to 99 show as the number, and 100 or more shows "...". A total of 0, or a
        // negative one from negative stored values, hides the badge.
        if ( (pirNum + callNum + lockNum + catDownNum ) > 0 && (pirNum + callNum + lockNum + catDownNum ) <= 99) {

            redLayout.setVisibility(View.VISIBLE);

            redText.setText(""+(pirNum + callNum + lockNum + catDownNum ));

        } else if ( (pirNum + callNum + lockNum + catDownNum )  > 99) {
            redLayout.setVisibility(View.VISIBLE);
            redText.setText("...");
        } else {
            redLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null default for the device list and empty default for the counts; updateRedBadge
        // handles each as described there.
        deviceDataJson = PrefsUtil.getString(activity,"deviceData",null);
        messageJson = PrefsUtil.getString(activity,"message","");
        updateRedBadge();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before onCreateView (a pager may call this first) there is no badge yet; onStart counts.
        if (isVisibleToUser && redLayout != null) {

            deviceDataJson = PrefsUtil.getString(activity,"deviceData",null);
            messageJson = PrefsUtil.getString(activity,"message","");
            updateRedBadge();
        }
    }



    /**
     * Only calls super; nothing is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
