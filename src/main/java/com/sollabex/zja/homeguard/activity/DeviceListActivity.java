/*
 * Lists the user's bound devices whose serial begins with "zt". onCreate posts a request for the
 * bound devices, and onStart renders any JSON cached under "deviceData" in the meantime. Both the
 * cached JSON and the server reply go through parseDeviceList. That method also keeps "deviceSize"
 * and a default "device" in preferences in step with the filtered list. filteredDevices is reused
 * across parses and handed to the adapter, so clearing it empties the visible list.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.DeviceListAdapter;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DeviceListActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.lv_device)
    private ListView listView;
    /**
     * Created in onCreate before onStart runs its first parse.
     */
    Gson gson;
    private DeviceData deviceData;
    private ArrayList<DeviceData.DeviceList> deviceList;
    DeviceData.DeviceList currentDevice;
    DeviceListAdapter deviceAdapter;
    ArrayList<DeviceData.DeviceList>filteredDevices;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        EventBus.getDefault().register(this);
        x.view().inject(this);
        gson = new Gson();
        initView();
        // The cached list from onStart may be shown first and is then replaced when this reply
        // arrives.
        requestDeviceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        backView.setOnClickListener(new DeviceListBackListener(this));
        titleView.setText(getString(R.string.device_list));
        listView.setOnItemClickListener(new DeviceListItemClickListener(this));
    }

    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent) {
        String json = resultEvent.getMsg();
        String tag = resultEvent.getTag();
        if (tag.equals("https://m.service.example/app/binding/getbinddev")) {
            // The raw JSON is cached once it parses, so the cache is replaced even when nothing
            // ends up listed.
            try {
                parseDeviceList(json);
                PrefsUtil.put(this, "deviceData", json);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseDeviceList(String deviceData) {
        this.deviceData = gson.fromJson(deviceData, DeviceData.class);
        deviceList = this.deviceData.getData();
        // A null or empty server list skips filtering entirely and goes to the "not bound" branch.
        if(deviceList!=null&&deviceList.size()>0) {
            if(filteredDevices==null){
                filteredDevices=new ArrayList<>();
            }else{
                filteredDevices.clear();
            }
            // only devices whose serial starts with "zt" are listed
            for(int i=0;i<deviceList.size();i++){
                // Entries with a null serial are skipped rather than passed to startsWith.
                if(deviceList.get(i).getSn()!=null&&deviceList.get(i).getSn().startsWith("zt")){
                    filteredDevices.add(deviceList.get(i));
                }
            }
            if(filteredDevices.size()>0) {
                // "deviceSize" counts only the filtered devices. For example, server serials
                // "zt1", "ab2" and "zt3" store 2.
                PrefsUtil.put(this, "deviceSize", filteredDevices.size());
                // The screens that read "device" need one once a device is bound, e.g. after a bind.
                if (PrefsUtil.getObject(this, "device") == null) {
                    // A device chosen earlier is kept; only when none is stored does the first
                    // filtered entry become the default.
                    PrefsUtil.put(this, "device", filteredDevices.get(0));
                }
                // Every successful parse builds a fresh adapter over the shared list.
                deviceAdapter = new DeviceListAdapter(this, filteredDevices, "deviceList");
                listView.setAdapter(deviceAdapter);
            }else {
                // filteredDevices was just cleared above, so notifying the existing adapter shows
                // an empty list.
                if(deviceAdapter!=null){
                    deviceAdapter.notifyDataSetChanged();
                }
                PrefsUtil.put(this, "deviceSize", 0);
            }
        }else {
            // The "not bound" toast appears only when the server list itself is null or empty. It
            // does not appear when filtering alone removes every entry. Devices listed from the
            // cache are no longer bound, so they leave the list.
            PrefsUtil.put(this, "deviceSize", 0);
            // filteredDevices is non-null whenever deviceAdapter is, because the adapter is only
            // created after the list exists.
            if (deviceAdapter != null) {
                filteredDevices.clear();
                deviceAdapter.notifyDataSetChanged();
            }
            ToastUtil.showToast(this, getString(R.string.not_bind_device));
        }
    }

    private void requestDeviceList() {
        HttpPoster.post(this, "https://m.service.example/app/binding/getbinddev", "token", PrefsUtil.get(this, "token", ""));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the cache is re-rendered each
        // time; a null or empty cache is skipped.
        String deviceData = PrefsUtil.get(this, "deviceData", null);
        if (!StringUtils.isEmpty(deviceData)) {
            parseDeviceList(deviceData);
        }
    }

}
