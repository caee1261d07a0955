/*
 * Sends the Wi-Fi form to the lock through setWifiCfg after prepareBinding. The SSID comes from
 * the spinner's selected entry while ssidEdit is hidden, and otherwise from the trimmed text the
 * user typed.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.view.View;

import com.talririo.constants.JfgConstants;

class BindStep2SubmitListener implements View.OnClickListener {

    final BindStep2Activity activity;

    BindStep2SubmitListener(BindStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs on every press, so each submit sends the lock a new bind code and replaces
        // MyApplication.bindDev.
        activity.prepareBinding();
        String ssid;
        if (activity.ssidEdit.getVisibility() == View.GONE)
            ssid = activity.ssidList.get(activity.wifiSpinner.getSelectedItemPosition());
        else
            ssid = activity.ssidEdit.getText().toString().trim();
        String pwd = activity.pwdEdit.getText().toString().trim();
        activity.udpCmd.setWifiCfg(JfgConstants.IP, activity.devBean.cid, activity.devBean.mac, ssid, pwd);
    }
}
