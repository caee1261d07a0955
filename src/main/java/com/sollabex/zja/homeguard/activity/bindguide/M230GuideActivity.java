/*
 * Shows the screen that comes before scanning an M230's code. It sets the Wi-Fi connection title
 * and sends back and next clicks to one shared M230ClickListener.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class M230GuideActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_back)
    private TextView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.btn_next)
    private Button nextButton;

    /**
     * Built at construction with a reference to this activity. It only uses the activity when a
     * click arrives, which is after onCreate has run.
     */
    View.OnClickListener clickListener = new M230ClickListener(M230GuideActivity.this);

    private void initViews(){
        titleView.setText(getString(R.string.con_wifi));
        backView.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m230_guide);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Injection must follow setContentView, because it looks the annotated ids up in the
        // inflated layout. It must also come before initViews, which uses those fields.
        x.view().inject(M230GuideActivity.this);
        initViews();
    }
}
