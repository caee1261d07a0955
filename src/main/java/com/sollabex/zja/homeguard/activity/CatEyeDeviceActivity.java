/*
 * Lists the bound devices whose serial starts with "zt". The list is first drawn from the cached
 * "deviceData" JSON. A binding request is then posted with the stored token, and its ResultEvent
 * arrives through EventBus, is parsed the same way and replaces the cache. parseDevices also
 * stores the filtered count under "deviceSize". onStart parses the cache again each time the
 * screen is shown.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.DeviceListAdapter;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @描述: 猫眼设备列表
 */
public class CatEyeDeviceActivity extends AppCompatActivity {

    /**
     * Full server list from the last parse. filteredDevices holds the "zt" subset given to the
     * adapter; it is created on the first non-empty parse and reused after that.
     */
    ArrayList<DeviceData.DeviceList> devices;
    ArrayList<DeviceData.DeviceList> filteredDevices;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.lv_device)
    private ListView deviceListView;
    DeviceData deviceResult;
    DeviceListAdapter adapter;

    private void initViews() {
        titleView.setText(getString(R.string.cat_eye_msg));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String result = PrefsUtil.get(this,"deviceData",null);
        if (!StringUtils.isEmpty(result))
            parseDevices(result);

        // A tapped device opens its alarm messages (MsgActivity reads the "device" extra).
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));

    }

    /**
     * Gson throws on malformed JSON, and that exception is not caught here. When the server list
     * is null or empty, the listed devices are cleared and "deviceSize" is left as it was.
     */
    private void parseDevices(String result) {
        Gson gson = new Gson();
        deviceResult = gson.fromJson(result,DeviceData.class);
        devices = deviceResult.getData();
        if (devices != null && devices.size() > 0) {
            if (filteredDevices == null) {
                filteredDevices = new ArrayList<>();
            } else {
                filteredDevices.clear();
            }
            for (int i = 0; i < devices.size(); i++) {
                // The prefix match is case-sensitive, and getSn must not return null here.
                if (devices.get(i).getSn().startsWith("zt")) {
                    filteredDevices.add(devices.get(i));
                }
            }

            // A new adapter is set on each parse with matches. Example: serials zt01 and ab02 give
            // deviceSize 1; ab02 alone gives 0.
            if (filteredDevices.size() > 0) {
                PrefsUtil.put(CatEyeDeviceActivity.this, "deviceSize", filteredDevices.size());
                adapter = new DeviceListAdapter(CatEyeDeviceActivity.this, filteredDevices, "msg");
                deviceListView.setAdapter(adapter);
            } else {
                // filteredDevices was cleared above, so an existing adapter redraws with no rows.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                PrefsUtil.put(CatEyeDeviceActivity.this, "deviceSize", 0);

            }
        } else if (adapter != null) {
            // An adapter exists only after filteredDevices was created, so this clear never meets
            // null.
            filteredDevices.clear();
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_device);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        // Registered before the request is posted so the reply is not missed, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // 请求服务器获取所有的设备
        HttpPoster.post(this,"https://server.example/api/binding/getbinddev",
                "token",PrefsUtil.get(this,"token",""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        String msg = event.getMsg();
        String tag = event.getTag();
        // The event tag is the request URL. The reply is cached once it parses, even when empty.
        if (tag.equals("https://server.example/api/binding/getbinddev")){
            try {
                // A JsonSyntaxException from parseDevices skips the cache write below, so a
                // malformed reply never replaces the cached list.
                if (!StringUtils.isEmpty(msg))
                    parseDevices(msg);
                // 存储设备列表
                PrefsUtil.put(this,"deviceData",msg);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String result = PrefsUtil.get(this,"deviceData","");
        if (!StringUtils.isEmpty(result))
            parseDevices(result);
    }
}
