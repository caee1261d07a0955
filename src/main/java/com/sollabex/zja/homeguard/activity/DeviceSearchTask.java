/*
 * Searches the local network for devices on a background thread, then shows the result on the UI
 * thread. searchDevices runs in doInBackground; it replaces activity.devices with a new list,
 * fills it from the player client's search results and returns that same list. showSearchResults
 * runs in onPostExecute: it ends any pull-to-refresh, hides the searching view, and then shows
 * either the device list or the empty view. A task instance runs only once, so each search needs a
 * new one.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.AsyncTask;
import android.view.View;

import com.Player.Core.PlayerClient;
import com.Player.Source.TSearchDev;
import com.sollabex.zja.homeguard.adapter.SearchDeviceAdapter;
import com.sollabex.zja.homeguard.data.SearchDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchTask extends AsyncTask<Void, Void, List<SearchDeviceInfo>> {

    final LocalDeviceActivity activity;

    public DeviceSearchTask(LocalDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<SearchDeviceInfo> doInBackground(Void... params) {
        return searchDevices(params);
    }

    /**
     * Runs on the worker thread and writes activity.devices there; the UI reads that list only
     * after onPostExecute.
     */
    protected List<SearchDeviceInfo> searchDevices(Void... params) {
        //获取设备列表
        activity.devices = new ArrayList<>();
        PlayerClient client = new PlayerClient();
        // The returned count bounds the index loop below; with zero devices the list stays empty.
        int DevCount = client.StartSearchDev(10);
        for (int i = 0; i < DevCount; i++) {
            TSearchDev SearchDev = client.SearchDevByIndex(i);
            SearchDeviceInfo info = new SearchDeviceInfo(
                    SearchDev.dwVendorId, SearchDev.sDevName, SearchDev.sDevId,
                    SearchDev.sDevUserName, SearchDev.bIfSetPwd, SearchDev.bIfEnableDhcp,
                    SearchDev.sAdapterName_1, SearchDev.sAdapterMac_1, SearchDev.sIpaddr_1,
                    SearchDev.sNetmask_1, SearchDev.sGateway_1, SearchDev.usChNum);
            activity.devices.add(info);
        }
        // The search is stopped only after every result has been read by index.
        client.StopSearchDev();

        return activity.devices;
    }

    @Override
    protected void onPostExecute(List<SearchDeviceInfo> searchDeviceInfos) {
        showSearchResults(searchDeviceInfos);
    }

    /**
     * Runs on the UI thread, where views may be touched.
     */
    protected void showSearchResults(List<SearchDeviceInfo> searchDeviceInfos) {
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.finishRefresh();
        }
        activity.searchLayout.setVisibility(View.GONE);
        // activity.devices is the same list passed in, so checking its size is the same as
        // checking the parameter.
        if (activity.devices.size() > 0) {
            activity.noDeviceLayout.setVisibility(View.GONE);
            // A new adapter is built on every search, so old results are replaced, not merged.
            activity.adapter = new SearchDeviceAdapter(activity, searchDeviceInfos);
            activity.deviceListView.setAdapter(activity.adapter);
        } else {
            activity.noDeviceLayout.setVisibility(View.VISIBLE);
        }

        super.onPostExecute(activity.devices);
    }
}
