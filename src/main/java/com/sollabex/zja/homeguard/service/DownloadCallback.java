/*
 * Receives the xUtils download events for UpdateService and drives its progress notification and
 * its install prompt. onLoading rewrites the shared notification (id 124) with a percentage.
 * onSuccess checks the saved file's MD5 against the one UpdateService received, then opens
 * DialogUtilsActivity both at once and from the notification. Every way a download ends (success,
 * mismatch, error or cancel) calls service.stopSelf, so the service lives only as long as one
 * download.
 */
package com.sollabex.zja.homeguard.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.DialogUtilsActivity;
import com.sollabex.zja.homeguard.util.AppUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

 class DownloadCallback implements Callback.ProgressCallback<File> {
		final UpdateService service;

		 DownloadCallback(UpdateService updateService) {
			service = updateService;
		}

		@Override
		public void onCancelled(CancelledException ex) {
			ex.printStackTrace();
			service.stopSelf();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ex.printStackTrace();
			service.stopSelf();
		}

		@Override
		public void onFinished() {
			// stopSelf here covers every ending; a repeat call after the other callbacks have
			// already stopped the service does nothing more.
			service.stopSelf();
		}

		@Override
		public void onSuccess(File result) {
    		// The hash is taken of the file at service.apkPath, the save target UpdateService gave
    		// the request. A null expected md5 counts as a failed download, just like a mismatch.
    		String fileMd5 = AppUtil.getFileMd5(new File(service.apkPath));
    		if(service.md5==null || !fileMd5.equals(service.md5) )
    		{
    		    Toast.makeText(service.getApplicationContext(), "download error", Toast.LENGTH_LONG).show();
    		    service.stopSelf();
    			return;
    		}
    		// The install dialog opens right away. FLAG_ACTIVITY_NEW_TASK is needed because the
    		// activity is started from a service context, not from an activity.
    		Intent installIntent = new Intent(service.getApplicationContext(),DialogUtilsActivity.class);
    		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		installIntent.putExtra("message", service.getString(R.string.installation));
    		installIntent.putExtra("result", result);
    		service.getApplicationContext().startActivity(installIntent);
        	
    		
    		// A second intent with the same extras lets the user reopen the prompt by tapping the
    		// notification, which replaces the progress notification under the same id 124.
    		Intent intentNotify = new Intent();
    		intentNotify.setClass(service.getApplicationContext(),DialogUtilsActivity.class);
    		intentNotify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intentNotify.putExtra("result", result);
    		intentNotify.putExtra("message", service.getString(R.string.installation));
    		PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0,intentNotify,PendingIntent.FLAG_IMMUTABLE);
    		service.notificationBuilder.setContentIntent(pendingIntent);
    		service.notification = service.notificationBuilder.build();
    		service.notificationManager.notify(124, service.notification);
    		
    		service.stopSelf();

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			// The percentage is computed in long arithmetic, so large files do not overflow; for
			// example, 512 of 2048 bytes gives 51200/2048 = 25%.
			service.notificationBuilder.setContentText(service.getString(R.string.downloading)+(current*100/total) + "%");

	        if (current == total) {
	        	// On the last chunk the text switches to the success string, and DEFAULT_ALL turns
	        	// on the default sound, vibration and lights for this update.
	        	service.notificationBuilder.setContentText(service.getString(R.string.download_success));
	        	service.notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
	        }
	        service.notification = service.notificationBuilder.build();
	        service.notificationManager.notify(124, service.notification);
		}

		@Override
		public void onStarted() {
			
		}

		@Override
		public void onWaiting() {
			
		}
	};
