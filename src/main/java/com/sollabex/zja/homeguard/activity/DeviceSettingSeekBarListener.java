/*
 * Shows a volume slider's value as a percentage while it moves, and sends the raw value to the
 * server once the user lets go.
 */
package com.sollabex.zja.homeguard.activity;

import android.widget.SeekBar;

import com.sollabex.zja.homeguard.util.http.HttpPoster;

class DeviceSettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final DeviceSettingActivity activity;

    DeviceSettingSeekBarListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        /**
         * 更新界面上的音量大小
         */
        seekBar.setProgress(progress);
        // Scaled so that progress 12 reads 100; integer division truncates, so progress 6 shows 50
        // and progress 5 shows 41 (500/12).
        activity.seekText.setText(progress*100/12 + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The raw progress is sent, not the percentage. It is sent only when the user releases the
        // slider, so one drag gives one request and changes made from code give none.
        HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setvoice", "sn", activity.deviceSn,
                "voice", seekBar.getProgress() + "", "token", activity.token);

    }

}
