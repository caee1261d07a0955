/*
 * Starts a new device search each time the user pulls to refresh.
 */
package com.sollabex.zja.homeguard.activity;

class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    final LocalDeviceActivity activity;

    RefreshListener(LocalDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // A new task is created because an AsyncTask instance can be executed only once;
        // DeviceSearchTask ends the refresh when it finishes.
        new DeviceSearchTask(activity).execute();
    }
}
