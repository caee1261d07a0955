/*
 * Positive button of PersionActivity's confirm dialog, acting on the action string it was built
 * with. "logout" sends a sign-out request with the stored token, clears the session, opens
 * SplashActivity and finishes the application's tracked activities. "changePhone" opens
 * VertifyPhoneActivity with type "changePhone". Any other string does nothing.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;

class LogoutOrChangePhoneListener implements
		DialogInterface.OnClickListener {
	final PersionActivity activity;
	final String action;
	
	LogoutOrChangePhoneListener(PersionActivity activity, String action)
    {
		this.activity = activity;
        this.action = action;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
        if(action.equals("logout"))
        {
            // The token is read from PrefsUtil before SessionHelper.clearSession runs, so the
            // request carries the value stored before the session is cleared.
            HttpPoster.postSuccessOnly(activity, "https://m.service.example/app/user/signout", new String[] {
                "token", PrefsUtil.getString(activity, "token", "")
            });
            SessionHelper.clearSession(activity);
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
            // SplashActivity is started first, and only then is finishActivities called.
            MyApplication.getInstance().finishActivities();
        } else
        if(action.equals("changePhone"))
        {
            Intent changePhoneIntent = new Intent(activity, VertifyPhoneActivity.class);
            // The "type" extra tells VertifyPhoneActivity that this is a phone change.
            changePhoneIntent.putExtra("type", "changePhone");
            activity.startActivity(changePhoneIntent);
        }
    }
	
	
}
