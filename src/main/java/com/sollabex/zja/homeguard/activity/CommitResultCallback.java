/*
 * Handles the server reply to a commit request from NoLoginActivity and reports it only through
 * toasts. Cancel and error give a request-failure toast. A reply whose "code" is 0 gives a success
 * toast, and any other code goes to ErrorCodeUtil. A reply without a readable integer code is only
 * logged.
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
	
	CommitResultCallback(NoLoginActivity activity)
    {
		this.activity = activity;
    }
	
	@Override
	public void onCancelled(Callback.CancelledException cex)
    {
        cex.printStackTrace();
        ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
    }
    
	@Override
	public void onError(Throwable ex, boolean isOnCallback)
    {
        ex.printStackTrace();
        ToastUtil.showToast(activity, activity.getString(R.string.request_fail));
    }

	@Override
	public void onFinished()
    {}

	@Override
	public void onSuccess(String result)
    {
        try
        {
            // A body that is not JSON, or that has no numeric "code", throws here and ends in the
            // catch without any toast.
            int code = (new JSONObject(result)).getInt("code");
            if(code == 0)
                ToastUtil.showToast(activity, activity.getString(R.string.commit_success));
            else
                ErrorCodeUtil.handleErrorCode(activity, code);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
	
	
    
}
