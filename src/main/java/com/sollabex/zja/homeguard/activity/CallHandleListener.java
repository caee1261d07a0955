/*
 * Handles the answer and hang-up buttons of the incoming call screen by reading and changing
 * CallActivity's handler, stopRingTask, ringPlayer and callSn directly. Both buttons first cancel
 * the pending stopRingTask and stop the ringtone. Answering with a cached device list stores the
 * list entry whose sn matches callSn under "device" and opens CatEyeActivity at position "0". It
 * then closes the call screen.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class CallHandleListener implements View.OnClickListener {
    final CallActivity activity;

    CallHandleListener(CallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_handon://被叫接听
                // Cancelling stopRingTask first keeps the ring timer from running again once the
                // call is answered.
                activity.handler.removeCallbacks(activity.stopRingTask);
                // The player is stopped and released only while it is still playing. Any exception
                // from the player is printed, and answering goes on.
                try {
                    if (activity.ringPlayer != null && activity.ringPlayer.isPlaying()) {
                        activity.ringPlayer.stop();
                        activity.ringPlayer.release();
                        }
                    }catch (Exception e){
                    e.printStackTrace();
                }
                // The cached list is the raw JSON text stored under "deviceData". It is null if
                // nothing was ever stored, which selects the server request below.
                String deviceData = PrefsUtil.getString(activity, "deviceData", null);
                if (deviceData != null){
                    try {
                        JSONObject jsonObject = new JSONObject(deviceData);
                        // getInt throws JSONException if "code" is missing or not numeric. The
                        // catch then skips the lookup, but the live view still opens.
                        int code = jsonObject.getInt("code");
                        // Only a cached list with code 0 is parsed. Otherwise the user still goes
                        // on to the live view.
                        if (code == 0){
                            Gson gson = new Gson();
                            DeviceData data = gson.fromJson(deviceData, DeviceData.class);
                            // Every entry is checked and each match overwrites "device", so if two
                            // entries share an sn, the later one wins. With no match, "device"
                            // keeps whatever value it had before.
                            for (int i = 0;i<data.getData().size();i++ ){
                                if (activity.callSn.equals(data.getData().get(i).getSn())){
                                    DeviceData.DeviceList device = data.getData().get(i);
                                    PrefsUtil.put(activity,"device",device);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(activity, CatEyeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PrefsUtil.putString(activity,"call","call");
                    intent.putExtra("position","0");
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // With no cached device list, the list is requested from the server and this
                    // screen stays open; CallActivity caches the reply and answers again.
                    HttpPoster.post(activity, "https://m.homeguard.example/api/binding/getbinddev", "token", PrefsUtil.getString(activity, "token", ""));
                }
                break;
            case R.id.iv_hangup://被叫挂断
                // Same ring shutdown as answering, then close without opening the live view.
                activity.handler.removeCallbacks(activity.stopRingTask);
                try {
                    if (activity.ringPlayer != null && activity.ringPlayer.isPlaying()) {
                        activity.ringPlayer.stop();
                        activity.ringPlayer.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
