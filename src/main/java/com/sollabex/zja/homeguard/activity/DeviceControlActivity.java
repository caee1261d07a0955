/*
 * Shows a device's current and available firmware versions and offers an upgrade. onCreate reads
 * the serial from the "sn" extra and posts a version query with the stored token. The reply
 * arrives as a ResultEvent, fills both version labels, and shows the commit button only when the
 * two versions differ. showUpgradeDialog builds the confirmation dialog, and its OK and Cancel
 * handlers each receive this activity.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DeviceControlActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_oldVersion)
    private TextView oldVersionView;
    @ViewInject(R.id.tv_newVersion)
    private TextView newVersionView;
    @ViewInject(R.id.btn_commit)
    private Button commitButton;
    View.OnClickListener clickListener = new DeviceControlClickListener(this);
    String deviceSn;
    /**
     * Both versions start equal, so until the query answers they compare as having no upgrade
     * available.
     */
    String curVersion = "1.0.0";
    String newVersion = "1.0.0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        x.view().inject(this);
        // The subscriber is registered before the request is posted, so the version reply has a
        // receiver when it arrives.
        EventBus.getDefault().register(this);
        deviceSn = getIntent().getStringExtra("sn");
        initView();
        // The token falls back to an empty string when none is stored. The serial is whatever the
        // "sn" extra held.
        HttpPoster.post(this, "https://m.service.example/app/device/getversion", "sn", deviceSn, "token", PrefsUtil.get(this,"token",""));
    }

    private void initView() {
        titleView.setText(getString(R.string.upgrade_device));
        // Only clickability is set here; the version reply later decides whether the button is
        // visible.
        commitButton.setClickable(false);
        backView.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    final void showUpgradeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.sure_upgrade));
        builder.setPositiveButton(getString(R.string.OK), new DeviceControlUpgradeListener(this));
        builder.setNegativeButton(getString(R.string.cancel), new DeviceControlCancelListener(this));
        builder.show();
    }


    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent) {
        String json = resultEvent.getMsg();
        String tag = resultEvent.getTag();
        if (tag.equals("https://m.service.example/app/device/getversion")) {
            try {
                JSONObject jsonObject=new JSONObject(json);
                // The reply must contain a "data" object with "curVersion" and "newVersion"
                // strings. A malformed body or a missing key throws JSONException, which is only
                // printed. If "newVersion" is the missing key, curVersion has already been updated
                // but the labels and the button have not.
                JSONObject dataObject=jsonObject.getJSONObject("data");
                curVersion=dataObject.getString("curVersion");
                newVersion=dataObject.getString("newVersion");
                oldVersionView.setText(curVersion);
                newVersionView.setText(newVersion);
                // The versions are compared as exact strings: "1.0.0" against "1.0.1" shows the
                // button, and identical strings hide it with GONE so it takes no space.
                if(!curVersion.equals(newVersion)){
                    commitButton.setVisibility(View.VISIBLE);
                }else {
                    commitButton.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("https://m.lockservice.example/api/devset/upgrade")) {

        }
    }

}
