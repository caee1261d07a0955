/*
 * Shows one of two connection instructions, chosen by the "type" extra. "selectwifi" or
 * "selectapp" sets the matching text and picture; any other value leaves the layout's defaults.
 * Back goes to OperationClickListener, which finishes the screen.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OperationActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_connect)
    private TextView connectView;
    @ViewInject(R.id.iv_select)
    private ImageView selectImage;

    /**
     * Read from the launching intent in onCreate before initViews, because initViews compares it.
     */
    String type;
    private void initViews(){

        titleView.setText(getString(R.string.choose_set));
        // A new listener is made here; it holds this activity so its click can finish it.
        backView.setOnClickListener(new OperationClickListener(OperationActivity.this));

        if (type.equals("selectwifi")){
            connectView.setText(getString(R.string.choose_wifi_con));
            selectImage.setBackgroundResource(R.drawable.selectwifi);
        }else if (type.equals("selectapp")){
            connectView.setText(getString(R.string.choose_app_con));
            selectImage.setBackgroundResource(R.drawable.selectapp);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The view fields are null until injection, so this must come after setContentView and
        // before initViews touches any view.
        x.view().inject(OperationActivity.this);
        type = getIntent().getStringExtra("type");
        initViews();
    }
}
