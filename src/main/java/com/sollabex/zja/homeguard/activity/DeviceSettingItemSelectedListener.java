/*
 * Pushes a device setting to the server each time a spinner on the settings screen selects an
 * item. The spinner's view id picks the endpoint and parameter name. The selected position is
 * turned into a fixed value and sent with the activity's serial number and token. Positions
 * without a mapped value send nothing, and a cleared selection is ignored.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class DeviceSettingItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final DeviceSettingActivity activity;

    DeviceSettingItemSelectedListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Spinners also report their initial selection when laid out, so showing or restoring a
        // spinner sends a request too; unknown ids send nothing.
        switch (parent.getId()) {

            // sp_alarm_time maps positions 0, 1 and 2 to pirTime 10, 20 and 30, so position 1
            // sends pirTime=20; this order must match the spinner's entries.
            case R.id.sp_alarm_time:
                if (position == 0) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirtime", "sn", activity.deviceSn, "pirTime", "10", "token", activity.token);
                } else if (position == 1) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirtime", "sn", activity.deviceSn, "pirTime", "20", "token", activity.token);

                } else if (position == 2) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirtime", "sn", activity.deviceSn, "pirTime", "30", "token", activity.token);
                }
                break;

            // sp_movieSetting maps position 0 to mediaModel PICTURE and position 1 to VIDEO.
            case R.id.sp_movieSetting:
                if (position == 0) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setmediamodel", "sn", activity.deviceSn, "mediaModel", "PICTURE", "token", activity.token);

                } else if (position == 1) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setmediamodel", "sn", activity.deviceSn, "mediaModel", "VIDEO", "token", activity.token);

                }
                break;

            // sp_model maps positions 0, 1 and 2 to powerModel NORMAL, NIGHT and DEEP.
            case R.id.sp_model:
                if (position == 0) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpowermodel", "sn", activity.deviceSn, "powerModel", "NORMAL", "token", activity.token);

                } else if (position == 1) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpowermodel", "sn", activity.deviceSn, "powerModel", "NIGHT", "token", activity.token);

                } else if (position == 2) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpowermodel", "sn", activity.deviceSn, "powerModel", "DEEP", "token", activity.token);

                }
                break;

            // sp_pir_time sets pirSen: positions 0 to 5 map to 1, 5, 10, 20, 30 and 60, so
            // position 3 sends pirSen=20 and position 6 or beyond sends nothing.
            case R.id.sp_pir_time:
                if (position == 0) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirsen", "sn", activity.deviceSn, "pirSen", "1", "token", activity.token);

                } else if (position == 1) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirsen", "sn", activity.deviceSn, "pirSen", "5", "token", activity.token);

                } else if (position == 2) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirsen", "sn", activity.deviceSn, "pirSen", "10", "token", activity.token);

                } else if (position == 3) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirsen", "sn", activity.deviceSn, "pirSen", "20", "token", activity.token);

                } else if (position == 4) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirsen", "sn", activity.deviceSn, "pirSen", "30", "token", activity.token);

                } else if (position == 5) {
                    HttpPoster.postSuccessOnly(activity, "https://m.lockservice.example/api/devset/setpirsen", "sn", activity.deviceSn, "pirSen", "60", "token", activity.token);

                }
                break;

        }

    }

    /**
     * No request is sent when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
