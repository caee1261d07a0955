/*
 * Collects the Wi-Fi name and password a device should join while it is being bound, then sends
 * them to QrCodeActivity together with the binding type and the stored phone number. onCreate
 * injects the annotated views, reads the "type" extra and then calls initViews. initViews fills a
 * spinner from the last Wi-Fi scan. If no usable name is found, it shows a text field prefilled
 * with the connected network instead. The back, online and next buttons share one
 * SetWifiClickListener. submitWifi checks the inputs before opening the QR screen.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.QrCodeActivity;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SetWifiActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_wifi_name)
    private EditText wifiNameEdit;
    @ViewInject(R.id.et_wifi_pwd)
    private EditText wifiPwdEdit;
    @ViewInject(R.id.btn_device_online)
    private Button onlineButton;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    @ViewInject(R.id.sp_wifi_name)
    private Spinner wifiSpinner;
    @ViewInject(R.id.cb_noPwd)
    private CheckBox noPwdCheck;


    /**
     * Scan names in spinner order. Its emptiness tells submitWifi whether to read the spinner or
     * the text field.
     */
    ArrayList<String> wifiNames;
    ArrayAdapter<String> wifiAdapter;
    List<ScanResult> scanResults;
    /**
     * Created with the field initializers, so it exists before onCreate runs, and all three
     * buttons share it.
     */
    View.OnClickListener clickListener = new SetWifiClickListener(SetWifiActivity.this);

    /**
     * The "type" extra from the launching intent, passed unchanged to QrCodeActivity. It is null
     * when the extra is absent.
     */
    String type;
    private void initViews(){
        titleView.setText(getString(R.string.set_wifi));
        backView.setOnClickListener(clickListener);
        onlineButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getScanResults gives the results of the most recent scan. The list can be empty, and it
        // is also checked for null below.
        scanResults = wifiManager.getScanResults();
        wifiNames = new ArrayList<>();

        // On null only a toast is shown. wifiNames stays empty, and the spinner's visibility is
        // left unchanged.
        if (scanResults==null){
            Toast.makeText(SetWifiActivity.this,getString(R.string.no_open_wifi),Toast.LENGTH_LONG).show();
        }else {
            wifiNames.clear();
            for (ScanResult scanResult:scanResults){
                // Blank names and names starting with "DOG-" are skipped, so "Home" is kept while
                // "DOG-1234" is dropped. Duplicate names are not merged.
                if (!TextUtils.isEmpty(scanResult.SSID) && !scanResult.SSID.startsWith("DOG-")){
                    wifiNames.add(scanResult.SSID);
                }
            }
            // With no listed network, fall back to the connected network and show the editable
            // field instead of the spinner.
            if (wifiNames.isEmpty()){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                // getSSID wraps a UTF-8 name in double quotes, so "Home" in quotes becomes Home.
                // Without a connection it is "<unknown ssid>", and the field stays empty.
                if (ssid.startsWith("\"")) {
                    wifiNameEdit.setText(ssid.substring(1,ssid.length()-1));
                }
                wifiNameEdit.setVisibility(View.VISIBLE);
                wifiSpinner.setVisibility(View.GONE);
            }else {
                wifiAdapter = new ArrayAdapter<String>(SetWifiActivity.this,android.R.layout.simple_list_item_1,wifiNames);
                wifiSpinner.setAdapter(wifiAdapter);
            }
        }
    }

    final void submitWifi(){
        String wifiName="";
        // Uses the same test as initViews, so it reads whichever input was shown (Wi-Fi off: none).
        if (wifiNames.isEmpty()){
            wifiName = wifiNameEdit.getText().toString().trim();
        }else {
            // The spinner's position maps directly to wifiNames because its adapter wraps that
            // same list.
            wifiName = wifiNames.get(wifiSpinner.getSelectedItemPosition());
        }

        String wifiPwd = wifiPwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(wifiName)){
            ToastUtil.showToast(SetWifiActivity.this,getString(R.string.choose_wifi));
        }else if (!TextUtils.isEmpty(wifiPwd)||noPwdCheck.isChecked()){
            Intent intent = new Intent(SetWifiActivity.this,QrCodeActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("wifiName",wifiName);
            intent.putExtra("wifiPwd",wifiPwd);
            // The phone number stored under "myPhone" is sent, or an empty string if none was ever
            // saved.
            intent.putExtra("phone", PrefsUtil.getString(SetWifiActivity.this,"myPhone",""));
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the QR screen
            // skips it.
            finish();
        }else {
            ToastUtil.showToast(SetWifiActivity.this,getString(R.string.input_wifi_pwd));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wifi);
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Injection must follow setContentView so the @ViewInject fields can be found in the
        // layout. It must also come before initViews, which uses those fields.
        x.view().inject(SetWifiActivity.this);
        type = getIntent().getStringExtra("type");
        initViews();
    }
}
