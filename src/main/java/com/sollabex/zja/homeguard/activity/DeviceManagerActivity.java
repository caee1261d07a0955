/*
 * Management screen for the device stored under "device": it shows the device's alias, serial and
 * icon, its administrator and its other members, and handles renaming and unbinding. onStart
 * renders the member JSON cached for this serial, then requests a fresh list; the reply is cached
 * per serial and split into the admin row and a member grid. Unbinding runs as a chain: the
 * delete-bind result sets unbindPending and refreshes the bound-device list. That reply updates
 * "deviceData", "deviceSize" and "device", closes the progress dialog and finishes the screen.
 * newAlias is never assigned in this class; the rename result displays and stores whatever value
 * it holds.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.MemberAdapter;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.data.DeviceUserData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.sollabex.zja.homeguard.view.MyGridView;
import com.sollabex.zja.homeguard.view.RoundImageView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class DeviceManagerActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.iv_deviceIcon)
    private RoundImageView deviceIconView;
    @ViewInject(R.id.tv_deviceNick)
    private TextView deviceNickView;
    @ViewInject(R.id.tv_deviceID)
    private TextView deviceIdView;
    @ViewInject(R.id.tv_managerNick)
    private TextView managerNickView;
    @ViewInject(R.id.iv_managerIcon)
    private RoundImageView managerIconView;
    @ViewInject(R.id.gv_device_memeber)
    private MyGridView memberGrid;
    @ViewInject(R.id.btn_unBind)
    private Button unbindButton;
    @ViewInject(R.id.ll_manager)
    private LinearLayout managerLayout;
    @ViewInject(R.id.rl_device_control)
    private RelativeLayout deviceControlLayout;
    @ViewInject(R.id.rl_share)
    private RelativeLayout shareLayout;
    @ViewInject(R.id.btn_change_devicePwd)
    private Button changePwdButton;
    View.OnClickListener clickListener = new DeviceManagerClickListener(this);
    /**
     * Recomputed by parseUserData from whether myPhone matches the admin's telephone. It stays
     * false when no member has isAdmin "1".
     */
    private boolean isAdmin = false;
    String adminPhone;
    String newAlias;
    private ArrayList<DeviceData.DeviceList> allDevices;
    private ArrayList<DeviceData.DeviceList> boundDevices;
    DeviceUserData userData;
    Gson gson;
    ArrayList<DeviceUserData.MemberData> members;
    DeviceData.DeviceList device;
    String myPhone;
    MemberAdapter memberAdapter;
    /**
     * Holds the "code" of the latest bound-device reply: 0 is processed, 107 finishes the screen,
     * and any other value is ignored.
     */
    int resultCode;
    private DeviceData deviceResponse;
    /**
     * Set only by the delete-bind result. It makes the next successful bound-device reply dismiss
     * the progress dialog and finish the screen.
     */
    boolean unbindPending=false;
    String pwd;
    /**
     * Created by showUnbindProgress. The bound-device handler calls isShowing on it when
     * unbindPending is set, so the progress dialog must have been shown before the unbind result
     * arrives.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        pwd = getIntent().getStringExtra("pwd");
        // Every later use calls methods on this object, so a device must already be stored under
        // "device", as the device list screen does.
        device = (DeviceData.DeviceList) PrefsUtil.getObject(this, "device");
        myPhone = PrefsUtil.get(this, "myPhone", "");
        gson = new Gson();
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses the member JSON and handles each entry with isAdmin "1": it fills the admin row,
     * decides isAdmin, stores that entry and removes it from the list. The remaining members go to
     * a new MemberAdapter.
     */
    private void parseUserData(String data) {
        userData = gson.fromJson(data, DeviceUserData.class);
        members = userData.getData();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getIsAdmin().equals("1")) {//主账号
                managerNickView.setText(members.get(i).getNickname());
                if (!StringUtils.isEmpty(members.get(i).getIcon())) {
                    x.image().bind(managerIconView, members.get(i).getIcon());
                } else {
                    managerIconView.setImageResource(R.drawable.default_user_icon);
                }
                adminPhone = members.get(i).getTelephone();
                // The match is by phone number; myPhone comes from preferences and defaults to an
                // empty string.
                if (myPhone.equals(adminPhone)) {
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }
                PrefsUtil.put(this, "adminData", members.get(i));//保存管理员信息
                // Decrementing i after the removal re-checks the element that shifted into slot i.
                // With [A, admin, B], removing index 1 moves B to index 1, and i goes 1, then 0,
                // then 1 again.
                members.remove(i--);
                if (isAdmin) {
                    deviceControlLayout.setVisibility(View.VISIBLE);
                } else {
                    deviceControlLayout.setVisibility(View.GONE);
                }
            }
        }
        // If several entries are marked admin, the last one decides the admin row and isAdmin, and
        // every one of them is left out of the grid.
        memberAdapter = new MemberAdapter(members, this, isAdmin, adminPhone, device.getSn());
        memberGrid.setAdapter(memberAdapter);
    }

    private void initView() {
        titleView.setText(getString(R.string.device_manager));
        // An empty alias falls back to a generic label string.
        if (!StringUtils.isEmpty(device.getDev_alias())) {
            deviceNickView.setText(device.getDev_alias());
        } else {
            deviceNickView.setText(getString(R.string.cat_eye));
        }
        deviceIdView.setText(device.getSn());
        // Every listed type and the default use the same drawable, so the image is the same
        // whatever the type.
        deviceIconView.setImageResource(R.drawable.type_mini_one);
        if (device.getType().equals("mini-one")) {
            deviceIconView.setImageResource(R.drawable.type_mini_one);
        } else if (device.getType().equals("m200")) {
            deviceIconView.setImageResource(R.drawable.type_mini_one);
        } else if (device.getType().equals("m230")) {
            deviceIconView.setImageResource(R.drawable.type_mini_one);
        }
        backView.setOnClickListener(clickListener);
        deviceNickView.setOnClickListener(clickListener);
        unbindButton.setOnClickListener(clickListener);
        managerLayout.setOnClickListener(clickListener);
        managerIconView.setOnClickListener(clickListener);
        deviceControlLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        changePwdButton.setOnClickListener(clickListener);
        memberGrid.setOnItemClickListener(new DeviceManagerItemClickListener(this));
    }

    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent) {
        String json = resultEvent.getMsg();
        String tag = resultEvent.getTag();
        if (tag.equals("https://m.service.example/app/binding/editalias")) {
            deviceNickView.setText(newAlias);
            // The alias is updated on the stored object and written back, so any screen that reads
            // "device" sees the new alias.
            device.setDev_alias(newAlias);
            PrefsUtil.put(this, "device", device);
        } else if (tag.equals("https://m.service.example/app/binding/getbinddev")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A reply without an integer "code" is dropped here.
                resultCode = jsonObject.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            if(resultCode==0){
                // Only a code-0 reply is cached and parsed.
                PrefsUtil.put(this, "deviceData", json);
                deviceResponse=gson.fromJson(json,DeviceData.class);
                allDevices=deviceResponse.getData();
                if(allDevices!=null&&allDevices.size()>0) {
                    if (boundDevices == null) {
                        boundDevices = new ArrayList<>();
                    } else {
                        boundDevices.clear();
                    }
                    for (int i = 0; i < allDevices.size(); i++) {
                        // As on the list screen, only serials starting with "zt" count as bound
                        // devices.
                        if (allDevices.get(i).getSn().startsWith("zt")) {
                            boundDevices.add(allDevices.get(i));
                        }
                    }
                    if(boundDevices.size()>0){
                        PrefsUtil.put(this, "deviceSize", boundDevices.size());
                        // This always overwrites "device" with the first bound device, unlike the
                        // list screen, which sets it only when absent. After an unbind, this moves
                        // the default to a remaining device.
                        PrefsUtil.put(this, "device",boundDevices.get(0));
                    }else{
                        // "device" keeps its old value when no "zt" device remains.
                        PrefsUtil.put(this, "deviceSize", 0);
                    }
                }else {
                    ToastUtil.showToast(this, getString(R.string.not_bind_device));
                }
                // Without a pending unbind, a refresh only updates preferences and the screen
                // stays open.
                if(unbindPending){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    finish();
                }
            }else if(resultCode==107){
                finish();
            }
        } else if (tag.equals("https://m.service.example/app/binding/deletebind")) {
            // Recorded before the refresh, while device still holds the device that was just
            // unbound.
            SessionHelper.saveMessageCounts(this,device.getSn());
            unbindPending=true;
            ToastUtil.showToast(this, getString(R.string.unbind_success));
            // The reply to this request lands in the bound-device branch above, with unbindPending
            // already true.
            HttpPoster.post(this, "https://m.service.example/app/binding/getbinddev", "token", PrefsUtil.get(this, "token", ""));
        } else if (tag.equals("https://m.service.example/app/binding/appgetbinduser")) {
            // Cached under the same per-serial key that onStart reads.
            PrefsUtil.put(this, "deviceUserData" + device.getSn(), json);
            parseUserData(json);
        }
    }

    private void requestUserList() {
        HttpPoster.post(this, "https://m.service.example/app/binding/appgetbinduser", "sn", device.getSn(), "token", PrefsUtil.get(this, "token", ""));
    }

    /**
     * Builds the rename dialog from a custom layout, prefilled with the displayed nickname
     * (including the fallback label) and with the cursor placed at the end. The OK handler
     * receives this activity, the input field and the dialog; the Cancel handler receives this
     * activity and the dialog.
     */
    final void showEditNickDialog() {
        View aView = View.inflate(this, R.layout.dialog_view, null);
        TextView titleText = (TextView) aView.findViewById(R.id.tv_title);
        EditText aliasText = (EditText) aView.findViewById(R.id.et_input);
        Button btnOk = (Button) aView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) aView.findViewById(R.id.btn_cancel);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        titleText.setText(getString(R.string.change_device_nick));
        if (deviceNickView.getText().toString() != null) {
            aliasText.setText(deviceNickView.getText().toString());
        }
        aliasText.setHint(getString(R.string.input_device_nick));
        aliasText.setSelection(aliasText.getText().toString().length());
        dialog.setView(aView);
        dialog.show();
        btnOk.setOnClickListener(new DeviceManagerNickDialogListener(this, aliasText, dialog));
        btnCancel.setOnClickListener(new DeviceManagerNickCancelListener(this, dialog));
    }

    final void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.sure_unbind));
        // the confirming action sits on the negative button
        builder.setNegativeButton(getString(R.string.OK), new DeviceManagerUnbindListener(this));
        builder.setPositiveButton(getString(R.string.cancel), new DeviceManagerUnbindCancelListener(this));
        builder.show();
    }

    public void showUnbindProgress(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can dismiss the dialog, but touching outside cannot. Otherwise it stays up
        // until the refreshed bound-device list arrives with unbindPending set.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.attention));
        progressDialog.setMessage(getString(R.string.unbinding));
        progressDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cached members appear immediately, then requestUserList fetches fresh data; its reply
        // parses again and rebuilds the adapter. Both steps repeat on every onStart.
        String data = PrefsUtil.get(this, "deviceUserData" + device.getSn(), null);
        if (!StringUtils.isEmpty(data)) {
            parseUserData(data);
        }
        requestUserList();
    }
}
