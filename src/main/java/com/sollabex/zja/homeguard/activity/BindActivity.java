package com.sollabex.zja.homeguard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Binds a device by its serial number, typed in or handed over under the "result" extra (QR scanner,
 * LAN search). BindClickListener sends the bind, with the place of the phone's last location fix
 * when it is known. A bound device then shows in the device list.
 */
public class BindActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.et_sn)
    EditText snInput;
    @ViewInject(R.id.btn_bind)
    private Button bindButton;
    /**
     * Place name and detail from the reverse geocode, and the offset coordinates it was asked for.
     */
    String locationName, locationDetail, longitude, latitude;
    View.OnClickListener clickListener = new BindClickListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        titleView.setText(getString(R.string.menu_add_device));
        backView.setOnClickListener(clickListener);
        bindButton.setOnClickListener(clickListener);
        String result = getIntent().getStringExtra("result");
        if (result != null) {
            snInput.setText(result);
        }
        requestLastLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    boolean validateInput() {
        if (StringUtils.isEmpty(snInput.getText().toString().trim())) {
            ToastUtil.showToast(this, getString(R.string.input_sn));
            return false;
        }
        return true;
    }

    /**
     * Like InvitationActivity: the cached last fix of the network provider, else of GPS, with the
     * same offset, reverse geocoded by the same service. Nothing is looked up without permission.
     */
    private void requestLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        Location location = providers.contains(provider) ? locationManager.getLastKnownLocation(provider) : null;
        if (location == null) {
            return;
        }
        latitude = location.getLatitude() + 0.00333 + "";
        longitude = location.getLongitude() + 0.0117 + "";
        RequestParams params = new RequestParams("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK" +
                "&callback=renderReverse&location=" + latitude + "," + longitude + "&output=json&pois=0");
        x.http().get(params, geocodeCallback);
    }

    Callback.CommonCallback<String> geocodeCallback = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // The reply is wrapped as renderReverse&&renderReverse({...}), see GeocodeCallback.
            try {
                JSONObject object = new JSONObject(result.substring(result.indexOf('{'), result.lastIndexOf('}') + 1)).getJSONObject("result");
                locationName = object.getString("formatted_address");
                locationDetail = object.getString("sematic_description");
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    };

    /**
     * Only a successful scanbind arrives here (HttpPoster.postSuccessOnly); the device list then loads the
     * bound devices afresh. A device that has an admin is only requested: its admin agrees later.
     */
    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        if (event.getTag().equals("https://m.server.example/cxqj/binding/scanbind")) {
            if (event.getMsg().contains("\"requested\"")) {
                ToastUtil.showToast(this, getString(R.string.bind_requested));
            } else {
                ToastUtil.showToast(this, getString(R.string.bind_success));
                startActivity(new Intent(this, DeviceListActivity.class));
            }
            finish();
        }
    }
}
