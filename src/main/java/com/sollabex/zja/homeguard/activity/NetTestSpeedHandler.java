/*
 * Main-thread handler that turns speed-test messages with what 100 into text on NetTestActivity.
 * message.obj is shown as it is, and its unit suffix picks a rating. Any "MB/s" value rates as
 * very quick, a "KB/s" value is rated by its whole-number part, and any other suffix leaves the
 * rating unchanged.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Handler;
import android.os.Message;

import com.sollabex.zja.homeguard.R;

class NetTestSpeedHandler extends Handler {
	final NetTestActivity activity;
	
	NetTestSpeedHandler(NetTestActivity netTestActivity)
    {
		activity = netTestActivity;
    }
	
	@Override
	public void handleMessage(Message message)
    {
        switch(message.what) {
			case 100: {
	            String msg = message.obj.toString();
	            activity.speedDetailView.setText(msg);
	            if(msg.endsWith("MB/s"))
	                activity.speedView.setText(activity.getString(R.string.very_quickly));
	            else
	            if(msg.endsWith("KB/s"))
	            {
	                // Only the digits before the first dot are parsed, so the value must contain a
	                // dot. For example "250.7KB/s" gives 250.
	                int speed = Integer.parseInt(msg.substring(0, msg.indexOf(".")));
	                // Bands: 400 or more is very quick, 201 to 399 is quick, 101 to 200 is
	                // general, 51 to 100 is slow, and 50 or less is very slow.
	                if(speed >= 400)
	                    activity.speedView.setText(activity.getString(R.string.very_quickly));
	                else
	                if(200 < speed && speed < 400)
	                    activity.speedView.setText(activity.getString(R.string.is_quickly));
	                else
	                if(100 < speed && speed <= 200)
	                    activity.speedView.setText(activity.getString(R.string.general));
	                else
	                if(50 < speed && speed <= 100)
	                    activity.speedView.setText(activity.getString(R.string.is_slow));
	                else
	                    activity.speedView.setText(activity.getString(R.string.very_slow));
	            }
	        }
            break;
        }
        super.handleMessage(message);
    }
    
}
