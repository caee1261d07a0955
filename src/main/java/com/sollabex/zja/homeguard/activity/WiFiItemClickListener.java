/*
 * Fills the Wi-Fi name field with the SSID of the tapped row, indexing the activity's wifiList by
 * the row position, so the list and the displayed rows must stay in the same order.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;
import android.widget.AdapterView;

class WiFiItemClickListener implements AdapterView.OnItemClickListener {
    final WiFiActivity activity;

    WiFiItemClickListener(WiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String ssid = this.activity.wifiList.get(position).SSID;
        this.activity.wifiNameInput.setText(ssid);
    }
}
