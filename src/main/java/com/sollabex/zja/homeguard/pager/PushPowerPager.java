/*
 * Builds a first-level page with two rows, push messages and power messages, each of which opens
 * PushAndPowerActivity. initView inflates the layout and makes this pager the click handler for
 * both rows.
 */
package com.sollabex.zja.homeguard.pager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.PushAndPowerActivity;

/**
 * 一级界面中的推送和电量Pager
 */

public class PushPowerPager extends BasePager implements View.OnClickListener{
    //推送消息
    private RelativeLayout pushMsgLayout;
    // 电量信息
    private RelativeLayout powerMsgLayout;

    public PushPowerPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        super.initView();
        // rootView is replaced here after the base class has run its own setup.
        rootView = View.inflate(activity, R.layout.pager_push_power, null);
        pushMsgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pushMsg);
        powerMsgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_powerMsg);
        pushMsgLayout.setOnClickListener(this);
        powerMsgLayout.setOnClickListener(this);
    }

    // 推送消息和电量消息
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PushAndPowerActivity.class);
        // Both rows start the same activity marked with type "pager"; position 0 selects push
        // messages and position 1 power messages, and any other view starts nothing.
        switch (v.getId()){
            case R.id.rl_powerMsg: //电量消息
                intent.putExtra("position", 1);
                intent.putExtra("type","pager");
                activity.startActivity(intent);
                break;
            case R.id.rl_pushMsg: //推送消息
                intent.putExtra("position", 0);
                intent.putExtra("type","pager");
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
