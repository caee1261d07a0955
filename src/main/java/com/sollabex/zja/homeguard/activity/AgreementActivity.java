/*
 * Shows the agreement layout under a translucent status bar, with AgreementBackListener on the
 * back view handling the way out.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.sollabex.zja.homeguard.R;

/**
 * 服务条款: the text of the service agreement.
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findViewById(R.id.tv_back).setOnClickListener(new AgreementBackListener(this));
    }
}
