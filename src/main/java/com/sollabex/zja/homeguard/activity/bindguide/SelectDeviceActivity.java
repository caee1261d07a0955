/*
 * First step of the binding guide: the user picks a device model, reads the Wi-Fi instructions and
 * taps next. SelectDeviceClickListener stores the model in type and swaps the visible layout.
 * startNextStep then opens SetWifiActivity in "activate" mode for "minione", or the M230 guide for
 * "M230", and closes this screen. It runs straight from the click when location is already
 * granted, or from the permission callback here.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollabex.zja.homeguard.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectDeviceActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    /**
     * Package-visible, like the two layouts and type, so the listener can retitle and swap them
     * after a device is picked.
     */
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_minione)
    private TextView minioneView;
    @ViewInject(R.id.tv_M230)
    private TextView m230View;
    @ViewInject(R.id.btn_next1)
    private Button nextButton;
    @ViewInject(R.id.ll_device_type)
    LinearLayout deviceTypeLayout;
    @ViewInject(R.id.rl_conWifi)
    RelativeLayout wifiLayout;

    /**
     * Holds "minione" or "M230" once a device row is tapped; startNextStep compares against these
     * exact strings.
     */
    String type;
    View.OnClickListener clickListener = new SelectDeviceClickListener(SelectDeviceActivity.this);

    private void initViews(){
        titleView.setText(getString(R.string.choose_device_no));
        backView.setOnClickListener(clickListener);
        minioneView.setOnClickListener(clickListener);
        m230View.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    /**
     * Any other type value leaves this screen open and does nothing.
     */
    final void startNextStep() {
        if (type.equals("minione")) {
            Intent intent = new Intent(SelectDeviceActivity.this, SetWifiActivity.class);
            intent.putExtra("type", "activate");
            startActivity(intent);
            finish();
        }else if (type.equals("M230")){
            //进入M230连接引导页面
            startActivity(new Intent(SelectDeviceActivity.this,M230GuideActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(SelectDeviceActivity.this);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the one the next button uses for its location request; other codes go to the
        // base class.
        if (requestCode==1){
            // Only one permission is requested, so the first result decides whether the flow goes
            // on.
            if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                startNextStep();
            }else {
                Toast.makeText(SelectDeviceActivity.this,"No Permission",Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
