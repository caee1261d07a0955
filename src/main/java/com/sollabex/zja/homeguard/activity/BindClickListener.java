/*
 * Handles the bind screen's back and bind buttons. Once the activity's own validation passes, the
 * bind button may report the device location first. It then posts a scan-bind request with the
 * trimmed serial number and the saved token.
 */
package com.sollabex.zja.homeguard.activity;

import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class BindClickListener implements View.OnClickListener {
    final BindActivity activity;

    BindClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_back:
                this.activity.finish();
                break;
            case R.id.btn_bind:
                // A failed check here sends neither request.
                if(this.activity.validateInput()) {
                    // the location is only reported when all its parts are known
                    if(!StringUtils.isEmpty(this.activity.locationName) && !StringUtils.isEmpty(this.activity.locationDetail) && !StringUtils.isEmpty(this.activity.longitude) && !StringUtils.isEmpty(this.activity.latitude)) {
                        // The address joins name and detail with no separator, so "A" and "B" are
                        // sent as "AB". The coordinate is sent as longitude, a comma, then
                        // latitude.
                        HttpPoster.postSuccessOnly(this.activity, "https://m.server.example/cxqj/device/reportlocation", new String[]{"sn", this.activity.snInput.getText().toString().trim(), "addr", this.activity.locationName + this.activity.locationDetail, "coordinate", this.activity.longitude + "," + this.activity.latitude});
                    }

                    // The bind request goes out whether or not the location was reported, and a
                    // missing token is sent as an empty string.
                    HttpPoster.postSuccessOnly(this.activity, "https://m.server.example/cxqj/binding/scanbind", new String[]{"sn", this.activity.snInput.getText().toString().trim(), "token", PrefsUtil.getString(this.activity, "token", "")});
                }
        }

    }
}
