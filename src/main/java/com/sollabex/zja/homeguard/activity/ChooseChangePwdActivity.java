/*
 * Offers a choice between changing the door password and the lock password of one device. The
 * device serial and password arrive as the "sn" and "pwd" intent extras and are kept in
 * package-visible fields. The back view and both option rows share one click listener object built
 * around this activity.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChooseChangePwdActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.rl_change_doorPwd)
    private RelativeLayout doorPwdLayout;
    @ViewInject(R.id.rl_change_lockPwd)
    private RelativeLayout lockPwdLayout;
    View.OnClickListener clickListener = new ChooseChangePwdClickListener(this);
    String devicePwd;
    String deviceSn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_change);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        // Either field is null when the caller leaves that extra out. Both are read before
        // initView, so they are set before any click can arrive.
        deviceSn = getIntent().getStringExtra("sn");
        devicePwd = getIntent().getStringExtra("pwd");
        initView();
    }

    private void initView() {
        titleView.setText(getString(R.string.change_device_pwd));
        backView.setOnClickListener(clickListener);
        doorPwdLayout.setOnClickListener(clickListener);
        lockPwdLayout.setOnClickListener(clickListener);
    }
}
