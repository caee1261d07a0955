/*
 * Handles SMS verification callbacks delivered as Messages, where arg1 is the event, arg2 the
 * result and obj the payload. A successfully submitted code continues the flow named by the
 * activity's loginType. That flow opens the registration, password-reset or phone-verification
 * screen and closes this one, or posts a phone change or a sign-in. A sent code shows a
 * confirmation, and failures show a toast chosen by event.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class VertifyCodeResultHandler extends Handler {
    final VertifyCodeActivity activity;

    VertifyCodeResultHandler(VertifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int event = message.arg1;
        int result = message.arg2;
        Object data = message.obj;
        // Results other than RESULT_COMPLETE and RESULT_ERROR are ignored.
        if(result == SMSSDK.RESULT_COMPLETE) {
            System.out.println("--------result" + event);
            if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Intent intent = new Intent();
                // A loginType matching none of the five values does nothing after a verified code.
                if(this.activity.loginType.equals("register")) {
                    intent.setClass(this.activity, RegisterActivity.class);
                    intent.putExtra("phone", this.activity.phone);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else if(this.activity.loginType.equals("findPassword")) {
                    intent.setClass(this.activity, FindPasswordActivity.class);
                    intent.putExtra("phone", this.activity.phone);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else if(this.activity.loginType.equals("changePhone")) {
                    // changePhone passes the phone on with type changePhoneAgain, the loginType
                    // whose branch below posts the number with the token.
                    intent.setClass(this.activity, VertifyPhoneActivity.class);
                    intent.putExtra("phone", this.activity.phone);
                    intent.putExtra("type", "changePhoneAgain");
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else if(this.activity.loginType.equals("changePhoneAgain")) {
                    HttpPoster.postSuccessOnly(this.activity, "https://m.doorbell.example/app/user/improveinfo", new String[]{"telephone", this.activity.phone, "token", PrefsUtil.getString(this.activity, "token", "")});
                } else if(this.activity.loginType.equals("exception")) {
                    // Sends the activity's credentials, device id, push id and phone brand with
                    // osType 0 and smsValidate 1. Concatenating with "" turns the brand into a
                    // string, so a null brand is sent as "null".
                    HttpPoster.postSuccessOnly(this.activity, "https://m.doorbell.example/app/user/signin", new String[]{"appId", "YOUR_APP_ID", "username", this.activity.phone, "password", this.activity.loginPwd, "imei", this.activity.deviceId, "pushId", this.activity.loginPushId, "osType", "0", "phoneBrand", "" + this.activity.loginPhoneBrand, "smsValidate", "1"});
                }
            } else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.code_sended));
            }
        } else if(result == SMSSDK.RESULT_ERROR) {
            // Failures to request or submit a code get distinct toasts. Any other failed event
            // treats obj as a Throwable and falls back to the code_fail message.
            if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(this.activity, this.activity.getString(R.string.code_fail), Toast.LENGTH_SHORT).show();
            } else if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Toast.makeText(this.activity, this.activity.getString(R.string.code_error), Toast.LENGTH_SHORT).show();
            } else {
                ((Throwable)data).printStackTrace();
                Toast.makeText(this.activity, this.activity.getString(R.string.code_fail), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
