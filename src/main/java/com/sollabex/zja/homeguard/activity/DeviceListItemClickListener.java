/*
 * Responds to a tap in the device list by making the tapped entry the current device, saving it to
 * preferences, opening the live view and closing the list.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollabex.zja.homeguard.util.PrefsUtil;

/**
 * 设备列表item监听器；
 */
class DeviceListItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceListActivity activity;

    DeviceListItemClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes filteredDevices, so the adapter must show that same list in the
        // same order; with no list the screen just closes.
        if (activity.filteredDevices != null) {
            activity.currentDevice = activity.filteredDevices.get(position);
            PrefsUtil.put(activity, "device", activity.currentDevice);
            // The live view of this device; an open one beneath is replaced, so it shows this device.
            Intent toMain = new Intent(activity, CatEyeActivity.class);
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position extra is passed as the string "0", not as an int.
            toMain.putExtra("position", "0");
            activity.startActivity(toMain);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
