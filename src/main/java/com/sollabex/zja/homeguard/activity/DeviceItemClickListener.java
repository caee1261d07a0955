/*
 * Opens MsgActivity for the device tapped in CatEyeDeviceActivity's list and passes that list
 * entry as the "device" extra.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollabex.zja.homeguard.data.DeviceData;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final CatEyeDeviceActivity activity;

    DeviceItemClickListener(CatEyeDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes filteredDevices, so the list adapter must be showing that same filtered
        // list for the tapped row to map to the right device.
        DeviceData.DeviceList device = activity.filteredDevices.get(position);
        Intent intent = new Intent(activity, MsgActivity.class);
        intent.putExtra("device",device);
        activity.startActivity(intent);
    }
}
