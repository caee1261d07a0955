/*
 * Starts one of two picture sources for the user's avatar, chosen by the clicked item index. Index
 * 0 launches camera capture and writes the photo to a fixed file in external storage, and index 1
 * opens a picker over external images. Both use startActivityForResult, so the picture comes back
 * to PersionActivity under request code 4096 or 4097.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.io.File;

class AvatarSourceDialogListener implements
		DialogInterface.OnClickListener {
	final PersionActivity activity;
	
	AvatarSourceDialogListener(PersionActivity activity)
    {
		this.activity = activity;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
    {
        switch(which) {
			case 0: {
	            if(MediaStore.ACTION_IMAGE_CAPTURE == null)
	            {
	                ToastUtil.showToast(activity, activity.getString(R.string.no_SDcard));
	                break;
	            }
	            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	            // The output extra names the file the camera should write to, so the result
	            // handler can read that same smartImage.jpg path.
	            intent.putExtra("output", Uri.fromFile(new File(
	                    Environment.getExternalStorageDirectory(), "smartImage.jpg")));
	            activity.startActivityForResult(intent, 4096);
	            break;
			}
			case 1: {
	            Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	            activity.startActivityForResult(pickIntent, 4097);
	            break;
			}
        }
        // The dialog is dismissed for every index, including ones that match no case.
        dialog.dismiss();
    }
	
	
	
}
