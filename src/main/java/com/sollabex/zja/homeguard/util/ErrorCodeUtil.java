package com.sollabex.zja.homeguard.util;

import android.content.Context;

import com.sollabex.zja.homeguard.R;

/**
 * Shows the message for a non-zero "code" of an API reply.
 */
public class ErrorCodeUtil {

    /** The phone number is already registered. */
    private static final int USER_EXISTS = 101;
    /** Wrong password. */
    private static final int WRONG_PASSWORD = 102;
    /** The phone number is not registered. */
    private static final int USER_NOT_FOUND = 104;
    /** No device is bound to the user. */
    private static final int NO_DEVICE = 107;

    public static void handleErrorCode(Context context, int code) {
        String text;
        switch (code) {
            case USER_EXISTS:
                text = context.getString(R.string.have_register);
                break;
            case WRONG_PASSWORD:
                text = context.getString(R.string.passworderro);
                break;
            case USER_NOT_FOUND:
                text = context.getString(R.string.usererro);
                break;
            case NO_DEVICE:
                text = context.getString(R.string.not_bind_device);
                break;
            default:
                text = context.getString(R.string.request_fail) + " (" + code + ")";
                break;
        }
        ToastUtil.showToast(context, text);
    }
}
