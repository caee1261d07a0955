/*
 * Door lock screen with two pages, video and messages, in a LazyViewPager kept in step with a
 * RadioGroup. Its window flags let it show over the keyguard, turn the screen on and keep it on.
 * Radio checks move the pager through DoorLockCheckedListener, page changes go to
 * DoorLockPageChangeListener, and back and add clicks go to DoorLockClickListener.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.FragmentAdapter;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.fragment.doorlock.DoorLockMsgFragment;
import com.sollabex.zja.homeguard.fragment.doorlock.DoorLockVideoFragment;
import com.sollabex.zja.homeguard.view.LazyViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoorLockActivity extends AppCompatActivity
{
    MyApplication app;

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.rg_doorlock)
    RadioGroup radioGroup;
    @ViewInject(R.id.vp_doorlock)
    LazyViewPager viewPager;
    @ViewInject(R.id.iv_add)
    private ImageView addView;

    private ArrayList<Fragment> fragments;

    View.OnClickListener clickListener = new DoorLockClickListener(this);

    private void setupViews()
    {
        backView.setOnClickListener(clickListener);
        addView.setOnClickListener(clickListener);

        // Checked before the change listener is set at the end of this method, so this call does
        // not reach DoorLockCheckedListener.
        radioGroup.check(R.id.rb_video);
        //viewpager
        fragments = new ArrayList<>();
        fragments.add(new DoorLockVideoFragment()); //视频
        fragments.add(new DoorLockMsgFragment()); //消息
        viewPager.setOffscreenPageLimit(0);
        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new DoorLockPageChangeListener(this));
        radioGroup.setOnCheckedChangeListener(new DoorLockCheckedListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock);

        Window win = getWindow();
        // Together these show the activity over the lock screen, wake the display and keep it on
        // while the activity is open.
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before setupViews, which uses the injected views.
        x.view().inject(this);

        app = (MyApplication)getApplication();

        setupViews();
    }
}
