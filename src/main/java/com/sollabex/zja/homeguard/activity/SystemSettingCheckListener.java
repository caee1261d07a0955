/*
 * Reacts to the two settings checkboxes. The alarm-voice box is only stored locally as a
 * preference. The no-push box is sent to the server as a notification setting together with the
 * saved token.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.CompoundButton;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class SystemSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SystemSettingActivity activity;

    SystemSettingCheckListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch(button.getId()) {
            case R.id.cb_alarm_voice:
                PrefsUtil.putBoolean(this.activity, "alarmVoice", isChecked);
                break;
            case R.id.cb_noPush:
                // The value is inverted: checking no-push sends recNotice 0, and unchecking it
                // sends 1.
                if(isChecked) {
                    // Nothing is stored locally for this box, so the server request is the only
                    // record of the choice made here.
                    HttpPoster.postSuccessOnly(this.activity, "https://m.server.example/cxqj/binding/setrecnotice", new String[]{"recNotice", "0", "token", PrefsUtil.getString(this.activity, "token", "")});
                } else {
                    HttpPoster.postSuccessOnly(this.activity, "https://m.server.example/cxqj/binding/setrecnotice", new String[]{"recNotice", "1", "token", PrefsUtil.getString(this.activity, "token", "")});
                }
        }

    }
}
