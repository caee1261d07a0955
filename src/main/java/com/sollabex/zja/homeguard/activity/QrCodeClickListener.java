/*
 * Handles the QR code screen's buttons by view id: back and next both just finish the activity,
 * and the Wi-Fi link opens OperationActivity with type "selectwifi".
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.bindguide.OperationActivity;

class QrCodeClickListener implements View.OnClickListener {
    final QrCodeActivity activity;

    QrCodeClickListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.tv_goWifi:
                Intent intent = new Intent(this.activity, OperationActivity.class);
                // The "type" extra is the only one passed, and the QR screen is not finished, so
                // it stays beneath the new screen.
                intent.putExtra("type", "selectwifi");
                this.activity.startActivity(intent);
                break;
            case R.id.btn_next:
                this.activity.finish();
        }

    }
}
