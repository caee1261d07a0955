package com.sollabex.zja.homeguard.activity;

class RefreshListener implements com.scwang.smartrefresh.layout.b.c {

    final LocalDeviceActivity activity;

    RefreshListener(LocalDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        // Each refresh starts a new search task. A search already running is not cancelled.
        new DeviceSearchTask(activity).execute();
    }
}
