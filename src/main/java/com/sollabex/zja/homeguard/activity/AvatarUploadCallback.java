/*
 * Receives the outcome of an avatar upload and reports its progress in the activity's progress
 * text. The new drawable is shown only when the server replies with code 0. A nonzero code, a
 * cancel or an error puts the icon back to the stored icon URL from userInfo, or to the default
 * image when that URL is empty, and shows a failure toast. The progress text is hidden on success,
 * cancel and error alike.
 */
package com.sollabex.zja.homeguard.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

class AvatarUploadCallback implements Callback.ProgressCallback<String> {
	final PersionActivity activity;
	/**
	 * The picture held for display, used only when the reply carries code 0.
	 */
	final Drawable drawable;
	
	AvatarUploadCallback(PersionActivity activity, Drawable drawable)
    {
		this.activity = activity;
        this.drawable = drawable;
    }
	
	@Override
	public void onCancelled(Callback.CancelledException cex)
    {
        cex.printStackTrace();
        activity.tvProgress.setVisibility(View.INVISIBLE);
        ToastUtil.showToast(activity, activity.getString(R.string.change_fail));
        // An empty stored icon URL means there is no earlier picture to restore, so the default
        // image is used instead.
        if(StringUtils.isEmpty(activity.userInfo.getData().getIcon())){
			
            activity.ivIcon.setImageResource(R.drawable.default_user_icon);
		}else{
			
            x.image().bind(activity.ivIcon, activity.userInfo.getData().getIcon());
		}
    }
    
	@Override
	public void onError(Throwable ex, boolean isOnCallback)
    {
        ex.printStackTrace();
        activity.tvProgress.setVisibility(View.INVISIBLE);
        ToastUtil.showToast(activity, activity.getString(R.string.change_fail));
        if(StringUtils.isEmpty(activity.userInfo.getData().getIcon())){
			
            activity.ivIcon.setImageResource(R.drawable.default_user_icon);
		}else{
			
            x.image().bind(activity.ivIcon, activity.userInfo.getData().getIcon());
		}
    }
    
	@Override
	public void onFinished()
    {}
	
	@Override
	public void onLoading(long total, long current, boolean isDownloading)
    {
        // The text changes only while isDownloading is true. It shows current * 100 / total with
        // integer division: 500 of 2000 gives "25/100", and 1 of 3 gives "33/100".
        if(isDownloading)
            activity.tvProgress.setText((new StringBuilder(String.valueOf(current * 100L / total))).append("/100").toString());
    }
	
	@Override
	public void onStarted()
    {}
	
	@Override
	public void onSuccess(String result)
    {
    	
        // Progress is hidden before parsing, so it also disappears when the reply cannot be
        // parsed.
        activity.tvProgress.setVisibility(View.INVISIBLE);
        try
        {
            // getInt throws JSONException when "code" is missing or not numeric. The catch below
            // only logs it, so the icon keeps whatever it showed before.
            int code = (new JSONObject(result)).getInt("code");
            if(code == 0){
				
                activity.ivIcon.setImageDrawable(drawable);
			}else{
				if(StringUtils.isEmpty(activity.userInfo.getData().getIcon())){
					
		            activity.ivIcon.setImageResource(R.drawable.default_user_icon);
				}else{
					
		            x.image().bind(activity.ivIcon, activity.userInfo.getData().getIcon());
				}
                ToastUtil.showToast(activity, activity.getString(R.string.change_fail));
                // Nonzero codes go on to ErrorCodeUtil after the generic failure toast, so the
                // user may see both messages.
                ErrorCodeUtil.handleErrorCode(activity, code);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

	@Override
	public void onWaiting()
    {}
    
	
	
	
}
