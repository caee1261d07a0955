/*
 * Handles the confirm button of a rename dialog. It reads the trimmed nickname and rejects an
 * empty one with a toast, leaving the dialog open. Otherwise it posts the alias, serial number and
 * token, then closes the dialog.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class DeviceManagerNickDialogListener implements View.OnClickListener {

    final DeviceManagerActivity activity;

    final EditText nickInput;

    final AlertDialog dialog;

    DeviceManagerNickDialogListener(DeviceManagerActivity activity, EditText nickInput, AlertDialog dialog) {
        this.activity = activity;
        this.nickInput = nickInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // newAlias is written on the activity before validation, so an empty, rejected value still
        // overwrites it.
        activity.newAlias = nickInput.getText().toString().trim();
        String sn = activity.device.getSn();
        String token = PrefsUtil.getString(activity, "token", "");
        if (StringUtils.isEmpty(activity.newAlias)) {
            ToastUtil.showToast(activity, activity.getString(R.string.input_device_nick));
        } else {
            // Only this branch dismisses the dialog, so after an empty input the user can retry in
            // the same dialog.
            HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/binding/editalias", "alias", activity.newAlias, "sn", sn, "token", token);
            dialog.dismiss();
        }
    }

}
