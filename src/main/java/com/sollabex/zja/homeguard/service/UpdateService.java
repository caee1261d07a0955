/*
 * Background service that downloads an update APK and hands the result to DownloadCallback to
 * check and install. onStartCommand reads the app name, URL and expected MD5 from the starting
 * intent and posts a download notification under id 124. When a URL is present it calls
 * downloadApk, which attaches an SSL socket factory and starts an xUtils GET that saves to
 * apkPath. Several fields are package-visible because DownloadCallback reads and updates them, and
 * that callback stops the service when the download ends.
 */
package com.sollabex.zja.homeguard.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.SslContextFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

//下载更新安装包并提示安装
public class UpdateService extends Service{
	
	
	Notification notification = null;
	NotificationManager notificationManager = null;
    AlertDialog.Builder dialogBuilder;
    private String appName;
    /**
     * Save target for the download and the file DownloadCallback hashes; it is set only when
     * external storage is mounted.
     */
    String apkPath;
    private String downloadUrl;
    /**
     * Expected MD5 from the intent; DownloadCallback rejects the download when this is null or
     * differs from the file's hash.
     */
    String md5;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;
    Notification.Builder notificationBuilder;
    
    
    @SuppressLint("NewApi")
	@Override
    public int onStartCommand(Intent intent, int flags,int startId){
    	dialogBuilder = new AlertDialog.Builder(this);
    	
    	appName = intent.getStringExtra("appName");
    	downloadUrl = intent.getStringExtra("url");
    	md5 = intent.getStringExtra("md5");
    	
    	// If storage is not mounted, apkPath keeps its earlier value (null on a first start), and
    	// that value still goes to setSaveFilePath.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
     	 apkPath = SessionHelper.getApkPath();
    	
    	}
    	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    	    // Android 8 and later show a notification only in a channel.
    	    notificationManager.createNotificationChannel(new NotificationChannel("update",
    	            getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
    	    notificationBuilder = new Notification.Builder(this, "update");
    	} else {
    	    notificationBuilder = new Notification.Builder(this);
    	}
        notificationBuilder.setSmallIcon(R.drawable.icon_2);  //设置图标
        notificationBuilder.setTicker(this.getString(R.string.app_name)+this.getString(R.string.start_download));
        // appName is optional; without it no title is set on the notification.
        if(appName!=null){
            notificationBuilder.setContentTitle(appName);//设置标题
        }
        notificationBuilder.setContentText(this.getString(R.string.downloading));//设置内容
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notification = notificationBuilder.build();
        // Id 124 is the same id DownloadCallback uses, so its progress updates replace this
        // notification instead of adding new ones.
        notificationManager.notify(124, notification);
        
        if(downloadUrl!=null){
        	downloadApk(downloadUrl);
        }
        // Not restarted after the process dies: a restart would bring a null intent and no URL.
        return START_NOT_STICKY;
    }
    
    private void downloadApk(String url){
    	RequestParams params = new RequestParams(url);
    	params.setSaveFilePath(apkPath);
    	
        SSLContext tlsContext = SslContextFactory.createSslContext(UpdateService.this);
        // Without a TLS context the method returns before any request is sent, so no
        // DownloadCallback method runs for this start.
        if(tlsContext == null)
        {
            if(SessionHelper.debugEnabled) Log.d("ssl","ssl error");
            return;
        }                     
          SSLSocketFactory socketfactory = tlsContext.getSocketFactory();
          params.setSslSocketFactory(socketfactory);
    	
    	// Each download gets a new callback that holds this service so it can reach the
    	// notification fields, apkPath and md5.
    	x.http().get(params, new DownloadCallback(this));
    }

    
    @Override
    public void onDestroy(){
    	System.out.println("serviceDestroy");
    	super.onDestroy();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
            return null;
    } 
}
