/*
 * Reports the result of a request sent from NoLoginActivity as a toast. Cancellation and transport
 * errors both show the generic request-failure message. A reply is parsed as JSON, and its "code"
 * field picks the commit-success toast for 0 or ErrorCodeUtil for any other value.
 */
package com.sollabex.zja.homeguard.activity;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class CommitResultCallback implements Callback.CommonCallback<String> {
	final NoLoginActivity activity;
	
	CommitResultCallback(NoLoginActivity nologinactivity)
    {
		activity = nologinactivity;
    }
	
	@Override
	public void onCancelled(Callback.CancelledException cancelledexception)
    {
        cancelledexception.printStackTrace();
        ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
    }
    
	@Override
	public void onError(Throwable throwable, boolean flag)
    {
        throwable.printStackTrace();
        ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
    }

	@Override
	public void onFinished()
    {}

	@Override
	public void onSuccess(String obj)
    {
        try
        {
            // An unparsable body or a missing code field is only printed to the log, so the user
            // sees no message in that case.
            int result = (new JSONObject(obj)).getInt("code");
            if(result == 0)
                ToastUtil.showToast(activity, activity.getString(R.string.commit_success));
            else
                ErrorCodeUtil.handleErrorCode(activity, result);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
	
	
    
}
