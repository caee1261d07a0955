package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.google.gson.Gson;

/**
 * 猫眼消息: the message page of CatEyeActivity. One row per kind of message (doorbell, motion,
 * unlock, binding and battery) with its unread count; CatMsgClickListener opens CatEyeMsgActivity
 * on the matching page. Without a bound cat eye only the bind prompt (ll_noBind) shows.
 */
public class CatMsgFragment extends Fragment {

    Activity activity;
    Gson gson;
    DeviceData.DeviceList currentDevice;

    private View rootView;
    private View noBindLayout;
    private TextView callCount;
    private TextView pirCount;
    private TextView lockCount;
    private TextView bindCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        gson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cat_msg, container, false);
        noBindLayout = rootView.findViewById(R.id.ll_noBind);
        callCount = (TextView) rootView.findViewById(R.id.tv_callNum);
        pirCount = (TextView) rootView.findViewById(R.id.tv_pirNum);
        lockCount = (TextView) rootView.findViewById(R.id.tv_lockNum);
        bindCount = (TextView) rootView.findViewById(R.id.tv_bindNum);

        View.OnClickListener clickListener = new CatMsgClickListener(this);
        rootView.findViewById(R.id.rl_callMsg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_pirMsg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_lockMsg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_bindMsg).setOnClickListener(clickListener);
        noBindLayout.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, since the list screens and pushes change the counts.
        currentDevice = (DeviceData.DeviceList) PrefsUtil.getObject(activity, "device");
        if (currentDevice == null || PrefsUtil.get(activity, "deviceSize", 0) < 1) {
            noBindLayout.setVisibility(View.VISIBLE);
            return;
        }
        noBindLayout.setVisibility(View.GONE);
        String sn = currentDevice.getSn();
        // The same type codes that CatMsgClickListener zeroes for each row.
        showCount(callCount, countOf(sn, "7"));
        showCount(pirCount, countOf(sn, "6"));
        showCount(lockCount, countOf(sn, "11") + countOf(sn, "12") + countOf(sn, "13")
                + countOf(sn, "14") + countOf(sn, "15"));
        showCount(bindCount, countOf(sn, "25"));
    }

    private int countOf(String sn, String type) {
        Integer count = SessionHelper.messageCounts.get(sn + type);
        return count == null ? 0 : count;
    }

    /**
     * Hides the badge at 0; above 99 it shows "...".
     */
    private void showCount(TextView badge, int count) {
        badge.setText(count > 99 ? "..." : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
