/*
 * Lets the user choose a Wi-Fi network name and password and hands them to the QR code screen. On
 * start it parses the saved user info JSON and fills the list from the last scan. It also
 * pre-fills the name with the connected network and wires the buttons and list to listeners. The
 * next button checks the input, then sends the name, password, type extra and the user's phone.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.WifiAdapter;
import com.sollabex.zja.homeguard.data.UserInfoData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WiFiActivity extends AppCompatActivity {
    List<ScanResult> wifiList;
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.lv_wifi)
    private ListView wifiListView;
    @ViewInject(R.id.et_wifi_name)
    EditText wifiNameInput;
    @ViewInject(R.id.et_wifi_pwd)
    private EditText wifiPwdInput;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    @ViewInject(R.id.iv_wifi_bg)
    ImageView bgImage;
    @ViewInject(R.id.tv_desc)
    TextView descView;
    @ViewInject(R.id.btn_set)
    Button setButton;
    @ViewInject(R.id.ll_wifi)
    LinearLayout wifiLayout;
    @ViewInject(R.id.cb_noPwd)
    private CheckBox noPwdCheckBox;
    String type;
    UserInfoData userInfo;
    private WifiManager wifiManager;
    View.OnClickListener clickListener = new WiFiClickListener(this);
    Gson gson;
    String userInfoJson;// 保存的用户信息

    private void initData() {
        // gson and userInfoJson must already be set, which onCreate does before calling this.
        userInfo = gson.fromJson(userInfoJson,UserInfoData.class);//初始化数据
        backView.setOnClickListener(clickListener);//返回按钮监听
        nextButton.setOnClickListener(clickListener);//下一步按钮监听
        setButton.setOnClickListener(clickListener);//wifi设置按钮监听
        titleView.setText(getString(R.string.set_wifi));//页面标题
        // Taken from the application context, so the manager does not hold on to this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);//初始化wifiManager
        // Returns the results of the last scan; no new scan is started here.
        wifiList = wifiManager.getScanResults();//获取wifi列表

        if(wifiList == null) {//判断wifi是否打开
            Toast.makeText(this, getString(R.string.no_open_wifi), Toast.LENGTH_LONG).show();
        } else {
            wifiListView.setAdapter(new WifiAdapter(this,wifiList));//加载适配器
        }
        String SSIDStr = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID(); //获取当前网络名称
        // Removes the quotes getSSID() puts around a readable name: "\"Home\"" gives Home. Without a
        // connection the name is "<unknown ssid>", and the field stays empty.
        if (SSIDStr.startsWith("\"")) {
            wifiNameInput.setText(SSIDStr.substring(1,SSIDStr.length()-1));
        }
        wifiListView.setOnItemClickListener(new WiFiItemClickListener(this));
        }

    final void onNextClick() {
        String wifiName = wifiNameInput.getText().toString().trim();
        String wifiPwd = wifiPwdInput.getText().toString().trim();
        // A name is required. The password may be empty only when the no-password box is checked,
        // so an unchecked box with a blank or spaces-only password shows a toast.
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.showToast(this,  getString(R.string.choose_wifi));
        } else if (TextUtils.isEmpty(wifiPwd)&&!noPwdCheckBox.isChecked()) {
            ToastUtil.showToast(this, getString(R.string.input_wifi_pwd));
        } else{
            Intent intent = new Intent(this,QrCodeActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("wifiName",wifiName);
            // The trimmed password is sent, so leading and trailing spaces are dropped.
            intent.putExtra("wifiPwd",wifiPwd);
            // The phone comes from the saved user info, not from any input on this screen.
            intent.putExtra("phone",userInfo.getData().getTelephone());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);//依赖注入
        // type is only forwarded to the QR code screen.
        type = getIntent().getStringExtra("type");
        userInfoJson = PrefsUtil.get(this, "userInfoData", "");
        gson = new Gson();

       // initData runs last because it needs the injected views, gson and the saved JSON.
       initData();
    }
}
