package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.DeviceSettingActivity;
import com.sollabex.zja.homeguard.activity.ShareActivity;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.DeviceOnlineData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.google.gson.Gson;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeviceListAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<DeviceData.DeviceList> deviceLists;
    String tag;

    public DeviceListAdapter(Activity activity, ArrayList<DeviceData.DeviceList> deviceLists, String tag) {

        this.mActivity = activity;
        this.deviceLists = deviceLists;
        this.tag = tag;
    }
    @Override
    public int getCount() {

        return deviceLists.size();
    }

    @Override
    public Object getItem(int position) {

        return deviceLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_device_list, null);
            holder = new ViewHolder();
            holder.iv_device = (ImageView) convertView.findViewById(R.id.iv_device);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.tv_device_nick = (TextView) convertView.findViewById(R.id.tv_device_nick);
            holder.tv_deviceID = (TextView) convertView.findViewById(R.id.tv_deviceID);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.btn_share = (Button) convertView.findViewById(R.id.btn_share);
            holder.btn_setting = (Button) convertView.findViewById(R.id.btn_setting);
            holder.btn_lock = (Button) convertView.findViewById(R.id.btn_lock);
            holder.rl_red = (RelativeLayout) convertView.findViewById(R.id.rl_red);
            holder.tv_red = (TextView) convertView.findViewById(R.id.tv_red);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
      
        holder.iv_device.setImageResource(R.drawable.default_img);
      
        holder.tv_device_nick.setText(deviceLists.get(position).getDev_alias());
        holder.tv_deviceID.setText(deviceLists.get(position).getSn());
        if(deviceLists.get(position).getIs_admin().equals("0")){

            holder.btn_setting.setVisibility(View.GONE);
        }else{
            
            holder.btn_setting.setVisibility(View.VISIBLE);
        }
        
        holder.btn_share.setOnClickListener(new ButtonClickListener(position));
        holder.btn_setting.setOnClickListener(new ButtonClickListener(position));
        holder.btn_lock.setOnClickListener(new ButtonClickListener(position));
         
        if(tag.equals("msg")){
            
            holder.iv_play.setVisibility(View.INVISIBLE);
            holder.btn_share.setVisibility(View.GONE);
            holder.btn_setting.setVisibility(View.GONE);
            holder.btn_lock.setVisibility(View.GONE);
            holder.tv_state.setVisibility(View.GONE);

            parseMessage(position, holder.rl_red,holder.tv_red);

        }

        getPower(position, holder.tv_state);

        return convertView;

    }
    
    private void parseMessage(int position, RelativeLayout rl_red, TextView tv_red) {
        int pirCount = 0, callCount = 0, lockCount = 0;

        int powerCount = 0;

        // 接收到的消息存在本地 拿出来使用
        // 获得未读消息数目（按 SN + 消息类型 存储）
        String str = PrefsUtil.getString(mActivity, "message", "");

        try {

            JSONObject jo=new JSONObject(str);
            
            if(jo.has(deviceLists.get(position).getSn()+"6")){
                
                pirCount=jo.getInt(deviceLists.get(position).getSn()+"6");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"7")){
                
                callCount=jo.getInt(deviceLists.get(position).getSn()+"7");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"14")){
                
                lockCount=lockCount+jo.getInt(deviceLists.get(position).getSn()+"14");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"11")){
                
                lockCount=lockCount+jo.getInt(deviceLists.get(position).getSn()+"11");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"12")){
                
                lockCount=lockCount+jo.getInt(deviceLists.get(position).getSn()+"12");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"13")){
                
                lockCount=lockCount+jo.getInt(deviceLists.get(position).getSn()+"13");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"15")){
                
                lockCount=lockCount+jo.getInt(deviceLists.get(position).getSn()+"15");
            }
            
            if(jo.has(deviceLists.get(position).getSn()+"25")){
                
                powerCount=jo.getInt(deviceLists.get(position).getSn()+"25");
            }
            
          
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        

        if(pirCount+callCount+lockCount+powerCount>0&&pirCount+callCount+lockCount+powerCount<=99){
         
            rl_red.setVisibility(View.VISIBLE);
            tv_red.setText((pirCount+callCount+lockCount+powerCount)+"");
        }else if(pirCount+callCount+lockCount+powerCount>99){
            
            rl_red.setVisibility(View.VISIBLE);
            tv_red.setText("...");
        }else{
            
            rl_red.setVisibility(View.GONE);
        }

    }


    private void getPower(final int position, final TextView textView) {
        String url = "https://m.service.example/app/device/getpower";
        RequestParams params = new RequestParams(url);
        final String sn = deviceLists.get(position).getSn();

        params.addBodyParameter("sn", sn);
        // The row may be recycled for another device before the answer comes: only the answer for
        // the device it shows now is written to it.
        textView.setTag(sn);
        params.addBodyParameter("token", PrefsUtil.getString(mActivity, "token", ""));


        SSLContext sslContext = SslContextFactory.createSslContext(mActivity);
        if (sslContext == null) {

            if (SessionHelper.debugEnabled) {

                Log.d("ssl", "ssl error");
            }
        } else {

            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    if (!sn.equals(textView.getTag())) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("code");
                        if (status == 0) {
                            DeviceOnlineData vo = new Gson().fromJson(result, DeviceOnlineData.class);
                            String state = vo.getData().getState();
                            vo.getData().getPower();
                            if (state.equals("online")) {

                                textView.setText(mActivity.getString(R.string.on_line));
                            } else {

                                textView.setText(mActivity.getString(R.string.off_line));
                            }

                        } else {

                            textView.setText(mActivity.getString(R.string.off_line));
                            Log.d("smartHome", "deviceOnline" + status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    cex.printStackTrace();

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    public class ViewHolder {

        ImageView iv_device, iv_play;
        RelativeLayout rl_red;
        TextView tv_device_nick, tv_deviceID, tv_state,tv_red;
        Button btn_share, btn_setting,btn_lock;

    }

    public class ButtonClickListener implements View.OnClickListener {

        int position;

        public ButtonClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_share:

                    intent.setClass(mActivity, ShareActivity.class);
                    intent.putExtra("sn", deviceLists.get(position).getSn());
                    mActivity.startActivity(intent);
                    break;

                case R.id.btn_setting:

                    intent.setClass(mActivity, DeviceSettingActivity.class);
                    intent.putExtra("sn", deviceLists.get(position).getSn());
                    mActivity.startActivity(intent);
                    break;
            }
        }

    }
}
