/*
 * Walks a door lock through network setup over local UDP, keeping what it learns in devBean. While
 * the phone is on a network whose name starts with "DOG-", onStart and onActivityResult queue
 * handler messages 1 and 4 for BindStep2HandlerCallback, which drives the pings and sends. Replies
 * arrive as JfgEvent.LocalMsg in recvLocalMsg. A ping_ack records the lock's IP and cid and queues
 * message 2. A matching f_ping_ack adds the mac and version and queues message 3. A
 * do_set_wifi_ack sets MyApplication.lockBindPending and bindDev for BindStep1Activity, then
 * closes this screen.
 */
package com.sollabex.zja.homeguard.activity.doorlock;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.data.BindDevBean;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.talririo.constants.JfgConstants;
import com.talririo.entity.JfgEvent;
import com.talririo.jfgapp.jni.JfgAppUdpCmd;
import com.talririo.udpMsgPack.JfgUdpMsg.FPingAck;
import com.talririo.udpMsgPack.JfgUdpMsg.PingAck;
import com.talririo.udpMsgPack.JfgUdpMsg.UdpHeader;
import com.talririo.utils.JfgMD5Util;
import com.talririo.utils.JfgMsgPackUtils;
import com.talririo.utils.JfgNetUtils;
import com.superlog.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BindStep2Activity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_next_step)
    private TextView nextView;
    @ViewInject(R.id.tv_boot)
    TextView bootView;
    @ViewInject(R.id.tv_redon)
    TextView redOnView;
    @ViewInject(R.id.iv_gif)
    ImageView gifView;
    @ViewInject(R.id.layout_next_step)
    LinearLayout nextStepLayout;

    @ViewInject(R.id.ll_input)
    private LinearLayout inputLayout;
    @ViewInject(R.id.sp_wifi_list)
    Spinner wifiSpinner;
    @ViewInject(R.id.et_ssid)
    EditText ssidEdit;
    @ViewInject(R.id.et_wifi_pwd)
    EditText pwdEdit;
    @ViewInject(R.id.btn_settings)
    private Button settingsButton;

    ArrayAdapter<String> wifiAdapter;
    ArrayList<String> ssidList;


    Handler handler;
    JfgAppUdpCmd udpCmd;
    //锁的ip地址
    String deviceIp;
    BindDevBean devBean;    //绑定设备的数据模型

    View.OnClickListener clickListener = new BindStep2ClickListener(this);

    /**
     * devBean is created once per screen instance, and each UDP reply and prepareBinding write
     * into this same object.
     */
    final void initViews() {
        backView.setOnClickListener(clickListener);
        nextView.setOnClickListener(clickListener);
        devBean = new BindDevBean();
    }

    private void showWifiList() {
        inputLayout.setVisibility(View.VISIBLE);
        ssidList = new ArrayList<>();
        ArrayList<ScanResult> scanResults = JfgNetUtils.getInstance(BindStep2Activity.this).getScanResult();
        ssidList.clear();
        for (ScanResult s : scanResults) {
            // Networks with an empty SSID and names starting with "DOG-" are skipped. A name
            // reported by several access points is added once per scan result.
            if (!TextUtils.isEmpty(s.SSID) && !s.SSID.startsWith("DOG-"))
                ssidList.add(s.SSID);
        }
        // With no listed network (none found, or only hidden and "DOG-" ones) the name is typed in.
        if (!ssidList.isEmpty()) {
            wifiAdapter = new ArrayAdapter<>(BindStep2Activity.this, android.R.layout.simple_list_item_1, ssidList);
            wifiSpinner.setAdapter(wifiAdapter);
            SLog.i("has ssids!");
        } else {
            ssidEdit.setVisibility(View.VISIBLE);
            wifiSpinner.setVisibility(View.GONE);
        }
        // The submit listener is attached each time the list is shown.
        settingsButton.setOnClickListener(new BindStep2SubmitListener(this));
    }

    public void createHandler() {
        handler = new Handler(new BindStep2HandlerCallback(this));
    }

    /**
     * Removing message 1 first keeps at most one pending; each call pings JfgConstants.IP and
     * queues message 1 again 2000 ms later.
     */
    public void pingDevice() {
        handler.removeMessages(1);
        udpCmd.ping(JfgConstants.IP);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Clears both pending timers, then sends fping to deviceIp, the sender address recorded from
     * ping_ack, and queues message 2 after 2000 ms.
     */
    public void fpingDevice() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        udpCmd.fping(deviceIp);   //向门锁ip发出接下来的请求
        // send fping
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    public void prepareBinding() {
        // prepare bind
        handler.removeCallbacksAndMessages(null);
        udpCmd.setLanguage(JfgConstants.IP, Locale.getDefault().getLanguage(), TimeZone.getDefault().getID());
        udpCmd.setServerAddress(JfgConstants.IP, devBean.cid, devBean.mac);
        // The user's account (the phone number the app signs in with) owns the lock.
        String account = PrefsUtil.getString(this, "myPhone", "");
        // The bind code is the lowercase MD5 of the account followed by the current time in
        // milliseconds. For example, account "123" at time 456 hashes "123456", so each call gives
        // a new code.
        String bindCode = JfgMD5Util.lowerCaseMD5(account + System.currentTimeMillis());
        udpCmd.setBindCode(JfgConstants.IP, devBean.cid, account, bindCode);
        devBean.bindCode = bindCode;
        SLog.i("bind code : " + bindCode);
        // bindDev is stored here already; do_set_wifi_ack stores the same object again.
        MyApplication.bindDev = devBean;
    }

    public void configureWifi() {
        // A devNetType of 0 asks the user for a network. Any other value binds at once and sends
        // setWifiCfg with an empty SSID and password.
        if (devBean.devNetType == 0) {
            showWifiList();
        } else {
            prepareBinding();
            udpCmd.setWifiCfg(JfgConstants.IP, devBean.cid, devBean.mac, "", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; only the current network name decides.
        // sendEmptyMessageDelayed adds to rather than replaces queued messages.
        if (JfgNetUtils.getInstance(this).getNetName().startsWith("DOG-")) {
            SLog.i("onActivityResult: send config");
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.sendEmptyMessageDelayed(4, 60 * 1000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step2);

        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        x.view().inject(this);

        // The handler must exist before onStart and onActivityResult post to it, so it is created
        // in onCreate.
        createHandler();
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Ends the ping/fping loop and the search's timeout with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // udpCmd is fetched before message 1 is queued, and message 1 is due no earlier than 1000
        // ms later.
        udpCmd = JfgAppUdpCmd.getInstance(this);
        if (JfgNetUtils.getInstance(this).getNetName().startsWith("DOG-")) {
            SLog.i("onActivityResult: send config");
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.sendEmptyMessageDelayed(4, 60 * 1000);
        }
    }


    //收到局域网发来的udp消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvLocalMsg(JfgEvent.LocalMsg msg) {
        UdpHeader header = null;
        try {
            // Only the header is decoded first, to read cmd; the same bytes are then decoded again
            // as the concrete reply type.
            header = JfgMsgPackUtils.unpack(msg.data, UdpHeader.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (header == null) {
            return;
        }
        SLog.i(header.cmd);
        if (TextUtils.equals(header.cmd, "ping_ack")) {
            PingAck pingAck = null;
            try {
                pingAck = JfgMsgPackUtils.unpack(msg.data, PingAck.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pingAck == null) {
                return;
            }
            // A net value of 0 or 1 leaves devNetType unchanged; any other value overwrites it.
            if (pingAck.net != 0 && pingAck.net != 1) {
                devBean.devNetType = pingAck.net;
            }
            SLog.i(pingAck.cid);
            // Stops the ping timer and queues message 2 after 1000 ms. deviceIp is set before that
            // message fires, so fpingDevice can use it.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(2, 1000);
            deviceIp = msg.ip;
            devBean.cid = pingAck.cid;
        } else if (TextUtils.equals(header.cmd, "f_ping_ack")) {
            FPingAck fPingAck = null;
            try {
                fPingAck = JfgMsgPackUtils.unpack(msg.data, FPingAck.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fPingAck == null) {
                return;
            }
            SLog.i("cid: %s, mac: %s, version: %s", fPingAck.cid, fPingAck.mac, fPingAck.version);
            // A reply for a different cid is ignored, and message 2 stays queued.
            if (TextUtils.equals(fPingAck.cid, devBean.cid)) {
                devBean.mac = fPingAck.mac;
                devBean.version = fPingAck.version;
                handler.removeMessages(2);
                // bind now
                handler.sendEmptyMessageDelayed(3, 1000);
            }
        } else if (TextUtils.equals(header.cmd, "do_set_wifi_ack")) {
            // These two fields hand the bind over to BindStep1Activity, which reads them on start
            // and on login.
            MyApplication.lockBindPending = true;
            MyApplication.bindDev = devBean;
            getFragmentManager().popBackStack();
            finish();
        }
    }
}
