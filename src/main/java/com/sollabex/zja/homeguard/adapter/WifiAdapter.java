/*
 * Lists Wi-Fi scan results, one row each, showing the SSID, a lock icon for secured networks and
 * one of three signal-strength icons.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {

    Activity mActivity;
    List<ScanResult> wifiList;

    public WifiAdapter(Activity mActivity,List<ScanResult> wifiList){
        this.mActivity = mActivity;
        this.wifiList = wifiList;
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.item_wifi_list,null);
            holder = new ViewHolder();
            holder.iv_wifi_icon = (ImageView) convertView.findViewById(R.id.iv_wifi_icon);
            holder.tv_wifi_name = (TextView) convertView.findViewById(R.id.tv_wifi_name);
            holder.iv_lock = (ImageView) convertView.findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ScanResult sr = wifiList.get(position);
        holder.tv_wifi_name.setText(sr.SSID);
        // The check is a substring match on the capabilities text, so WPA2 entries also contain
        // WPA and show the lock. Anything without WPA or WEP hides it.
        if (sr.capabilities.contains("WPA") || sr.capabilities.contains("WEP")) {
            holder.iv_lock.setVisibility(View.VISIBLE);
        } else {
            holder.iv_lock.setVisibility(View.GONE);
        }

        // level is in dBm and normally negative, so the absolute value grows as the signal
        // weakens. For example, -75 gives 75, above 70, so the weakest icon is shown. -55 gives
        // 55, so the middle icon is shown. -35 falls to the strongest icon.
        if(Math.abs(sr.level)>70){
            holder.iv_wifi_icon.setImageResource(R.drawable.wifi_rssi_0);
        }else if(Math.abs(sr.level)>40){
            holder.iv_wifi_icon.setImageResource(R.drawable.wifi_rssi_1);
        }else{
            holder.iv_wifi_icon.setImageResource(R.drawable.wifi_rssi_2);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iv_wifi_icon;
        TextView tv_wifi_name;
        ImageView iv_lock;
    }
}
