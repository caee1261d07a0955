/*
 * Handles clicks on the M230 guide screen. Next opens the QR scanner with type "m230" and closes
 * the guide, so back from the scanner skips it. Back simply finishes, and other view ids are
 * ignored.
 */
package com.sollabex.zja.homeguard.activity.bindguide;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.zxing.activity.CaptureActivity;

class M230ClickListener implements View.OnClickListener {
    final M230GuideActivity activity;

    M230ClickListener(M230GuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                //启动扫码界面
                Intent intent = new Intent(activity,CaptureActivity.class);
                intent.putExtra("type","m230");
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.tv_back://返回上一级
                activity.finish();
                break;
        }
    }
}
