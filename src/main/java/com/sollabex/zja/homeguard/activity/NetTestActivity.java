package com.sollabex.zja.homeguard.activity;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.SpeedTestDownloader;
import com.sollabex.zja.homeguard.util.NetworkUtil;
import com.superlog.SLog;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 网络检测
 */
public class NetTestActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_state)
    private TextView stateView;
    @ViewInject(R.id.tv_strength)
    private TextView strengthView;
    @ViewInject(R.id.tv_rssi)
    private TextView rssiView;
    @ViewInject(R.id.tv_frequency)
    private TextView frequencyView;
    @ViewInject(R.id.tv_frequency_detail)
    private TextView frequencyDetailView;
    @ViewInject(R.id.tv_speed)
    TextView speedView;
    @ViewInject(R.id.tv_speed_detail)
    TextView speedDetailView;
    @ViewInject(R.id.btn_detection)
    private Button detectionButton;

    private Handler handler = new NetTestSpeedHandler(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        x.view().inject(this);

        initViews();
    }

    private void initViews() {
        titleView.setText(getString(R.string.net_check));
        backView.setOnClickListener(this);
        detectionButton.setOnClickListener(this);
    }

    private void showNetworkInfo() {
        // Only state 1 reads Wi-Fi details and state 0 shows not connected; any other value leaves
        // every field unchanged.
        int connectState = NetworkUtil.getNetworkType(this);

        if (connectState == 1) {
            stateView.setText(getString(R.string.connect));
            // Taken from the application context so the service does not hold this activity.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int rssi = wifiInfo.getRssi();

            StringBuffer sb = new StringBuffer();
            sb.append("\n--BSSID : " + wifiInfo.getBSSID());
            sb.append("\n--SSID : " + wifiInfo.getSSID());
            sb.append("\n--MacAddress : " + wifiInfo.getMacAddress());
            sb.append("\n--NetworkId : " + wifiInfo.getNetworkId());
            sb.append("\n--LinkSpeed : " + wifiInfo.getLinkSpeed() + "Mbps");
            sb.append("\n--Rssi : " + wifiInfo.getRssi());
            sb.append("\n--SupplicantState : " + wifiInfo.getSupplicantState());
            sb.append("\n\n\n\n");
            SLog.d(sb.toString());

            // getFrequency exists from API 21; below that both frequency fields keep their layout
            // text.
            if (Build.VERSION.SDK_INT >= 21) {
                int frequency = wifiInfo.getFrequency();

                // Frequency is in MHz: 2437 shows "2.4G", 5180 shows "5G". A value outside both
                // ranges still shows its number but no band.
                if (frequency > 2400 && frequency < 2500) {
                    frequencyView.setText("2.4G");
                } else if (frequency > 4900 && frequency < 5900) {
                    frequencyView.setText("5G");
                }
                frequencyDetailView.setText("" + frequency);
            }

            rssiView.setText("" + rssi);

            // RSSI is in dBm, higher is stronger: -30 very good, -40 good, -50 general, -55 or
            // lower poor.
            if (rssi > -35) {
                strengthView.setText(getString(R.string.very_good));
            } else if (rssi > -45 && rssi <= -35) {
                strengthView.setText(getString(R.string.is_good));
            } else if (rssi > -55 && rssi <= -45) {
                strengthView.setText(getString(R.string.general));
            } else if (rssi <= -55) {
                strengthView.setText(getString(R.string.is_poor));
            }

        } else if (connectState == 0) {
            stateView.setText(getString(R.string.not_connect));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detection:    //测速
                showNetworkInfo();
                // Network info is shown first, then the download starts with this activity's
                // handler.
                new SpeedTestDownloader(this, handler).startDownload();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
