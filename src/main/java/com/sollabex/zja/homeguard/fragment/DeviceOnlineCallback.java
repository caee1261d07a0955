package com.sollabex.zja.homeguard.fragment;

import android.util.Log;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.DeviceOnlineData;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * On code 0, stores the state in deviceState and the power level, and an "online" device
 * starts the stream (stop first, then PlayP2PHandler). Any other code or state counts as offline:
 * the play button returns, the loading view hides, and a toast and a log line report the code.
 */
class DeviceOnlineCallback
        implements Callback.CommonCallback<String>
    {
        final CatVideoFragment fragment;

        DeviceOnlineCallback(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onCancelled(Callback.CancelledException cancelledexception)
        {
            cancelledexception.printStackTrace();
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback)
        {
            throwable.printStackTrace();
        }

        @Override
        public void onFinished()
        {
        }

        @Override
        public void onSuccess(String result)
        {
            int code;
            try
            {
                code = (new JSONObject(result)).getInt("code");
                if (code == 0)
                {
                    DeviceOnlineData onlineData = (new Gson()).fromJson(result, DeviceOnlineData.class);
                    fragment.deviceState = onlineData.getData().getState();
                    fragment.powerLevel = onlineData.getData().getPower();
                }
                if (code == 0 && "online".equals(fragment.deviceState))
                {
                    new StopPlayThread(fragment, new PlayP2PHandler(fragment)).start();
                } else
                {
                    fragment.playButton.setVisibility(View.VISIBLE);
                    fragment.loadingView.setVisibility(View.GONE);
                    ToastUtil.showToast(fragment.activity, fragment.getString(R.string.device_offline));
                    Log.d("smartHome", "deviceOnline" + code);
                }
            }
            catch (JSONException jsonexception)
            {
                // A malformed response is only printed and leaves the loading view as it is.
                jsonexception.printStackTrace();
            }
        }
    }
