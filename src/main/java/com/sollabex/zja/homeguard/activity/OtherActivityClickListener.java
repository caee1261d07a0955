/*
 * Click handler for OtherActivity. The back view finishes the screen, and the unbound-device row
 * opens CaptureActivity with type "otherDevice". Taps on any other view id are ignored.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.zxing.activity.CaptureActivity;

class OtherActivityClickListener implements
		View.OnClickListener {
	final OtherActivity activity;
	
	OtherActivityClickListener(OtherActivity otherActivity)
    {
		activity = otherActivity;
    }

	@Override
	public void onClick(View view)
    {
        switch(view.getId()) {
	        case R.id.tv_back:
	        	activity.finish();
	        	break;
	        case R.id.ll_noBind:
	            Intent intent = new Intent(activity, CaptureActivity.class);
	            intent.putExtra("type", "otherDevice");
	            activity.startActivity(intent);
	            break;
        }
    }
	
	
}
