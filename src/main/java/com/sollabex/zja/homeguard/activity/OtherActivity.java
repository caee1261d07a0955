/*
 * Placeholder screen that takes its title from the "type" extra and uses the boolean "msg" extra
 * to choose which of two empty-state panels to show. The back text and both panels share one click
 * listener built with this activity.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OtherActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_back)
    private TextView tvBack;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.ll_noBind)
    private LinearLayout llNoBind;//no bind device
    @ViewInject(R.id.ll_noMsg)
    private LinearLayout llNoMsg;//no any message
    String type;
    boolean hasMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// translucent status bar
        x.view().inject(this);
        type = getIntent().getStringExtra("type");
        // A missing extra defaults to false, so the no-bind panel is shown.
        hasMessage = getIntent().getBooleanExtra("msg",false);
        initView();
    }

    private void initView() {
        tvTitle.setText(type);
        // Exactly one panel is visible: no-message when hasMessage is true, no-bind otherwise.
        if(hasMessage){
            llNoBind.setVisibility(View.GONE);
            llNoMsg.setVisibility(View.VISIBLE);
        }else{
            llNoBind.setVisibility(View.VISIBLE);
            llNoMsg.setVisibility(View.GONE);
        }
        tvBack.setOnClickListener(clickListener);
        llNoBind.setOnClickListener(clickListener);
        llNoMsg.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so the listener
     * already exists when initView uses it.
     */
    View.OnClickListener clickListener = new OtherActivityClickListener(this);

}
