/*
 * System settings: a "no push" checkbox kept in step with the server, a local alarm-voice
 * preference, and a row that opens version information. onCreate injects the views, wires the
 * listeners, restores the alarm-voice state, then asks the server for the push setting using the
 * saved token. The answer sets the "no push" checkbox, and the shared change listener turns user
 * or programmatic changes into setrecnotice posts or preference writes.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 系统设置页面
 */

public class SystemSettingActivity extends AppCompatActivity
{
    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.cb_noPush)
    private CheckBox noPushCheck;

    @ViewInject(R.id.cb_alarm_voice)
    private CheckBox alarmVoiceCheck;

    @ViewInject(R.id.rl_soft_version)
    private RelativeLayout softVersionLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Registration comes before the getrecnotice post, so the result handler is already in
        // place.
        EventBus.getDefault().register(this);
        // Injection must run before setupViews, because every view field is filled by it.
        x.view().inject(this);

        setupViews();

        // If no token has been saved, an empty string is sent.
        HttpPoster.postSuccessOnly(SystemSettingActivity.this,"https://m.service.example/app/binding/getrecnotice","token",PrefsUtil.getString(this,"token",""));
    }

    private void setupViews()
    {
        titleView.setText(getString(R.string.system_set));

        backView.setOnClickListener(clickListener);
        softVersionLayout.setOnClickListener(clickListener);

        // The listeners are attached before the setChecked calls. The call below and the later
        // getrecnotice result therefore also fire them, which rewrites alarmVoice and posts
        // setrecnotice.
        noPushCheck.setOnCheckedChangeListener(checkChangeListener);
        alarmVoiceCheck.setOnCheckedChangeListener(checkChangeListener);

        // When the preference has never been saved, alarm voice counts as on.
        alarmVoiceCheck.setChecked(PrefsUtil.getBoolean(SystemSettingActivity.this,"alarmVoice",true));

    }

    /**
     * The version row opens AboutActivity with type "version".
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_back:
                   finish();
                    break;
                case R.id.rl_soft_version:
                    Intent intent = new Intent(SystemSettingActivity.this,AboutActivity.class);
                    intent.putExtra("type", "version");
                    startActivity(intent);
                    break;
            }
        }
    };



    /**
     * One listener serves both checkboxes and dispatches on the view id.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            switch (buttonView.getId())
            {
                // The checkbox means "no push", so checked sends recNotice "0" and unchecked
                // sends recNotice "1".
                case R.id.cb_noPush:
                    if(isChecked)
                    {
                        HttpPoster.postSuccessOnly(SystemSettingActivity.this, "https://m.service.example/app/binding/setrecnotice",
                                "token",   PrefsUtil.getString(SystemSettingActivity.this, "token",""),
                                "recNotice",    "0");
                    }
                    else
                    {
                        HttpPoster.postSuccessOnly(SystemSettingActivity.this,"https://m.service.example/app/binding/setrecnotice",
                                "token",   PrefsUtil.getString(SystemSettingActivity.this, "token",""),
                                "recNotice",    "1");
                    }

                    break;
                case R.id.cb_alarm_voice:
                    // The alarm-voice choice is stored only in local preferences, under
                    // "alarmVoice".
                    if(isChecked)
                    {
                        PrefsUtil.putBoolean(SystemSettingActivity.this, "alarmVoice", true);
                    }
                    else
                    {
                        PrefsUtil.putBoolean(SystemSettingActivity.this, "alarmVoice", false);
                    }
                    break;

            }
        }
    };

    /**
     * Without a threadMode, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(ResultEvent event)
    {
        String msg = event.getMsg();
        String tag = event.getTag();

        if(tag.equals("https://m.service.example/app/binding/getrecnotice"))
        {
            try
            {
                // The "data" field holds a JSON object read as a string and then parsed again.
                JSONObject obj = new JSONObject(msg);

                String data = obj.getString("data");

                obj = new JSONObject(data);

                String recNotice = obj.getString("recNotice");
                String telephone = obj.getString("telephone");

                // Only "0" and "1" change the checkbox; any other value leaves it alone.
                // setChecked calls the listener only when the state changes. So if recNotice is
                // "1" and the box is already unchecked, no setrecnotice post is sent.
                if(recNotice.equals("0"))
                {
                    noPushCheck.setChecked(true);
                }
                else if(recNotice.equals("1"))
                {
                    noPushCheck.setChecked(false);
                }

            }
            catch (JSONException e)
            {
                // When the response cannot be parsed, the error is printed and the checkbox keeps
                // its current state.
                e.printStackTrace();
            }


        }
        else if(tag.equals("https://m.service.example/app/binding/setrecnotice"))
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
