/*
 * Builds UDP control messages for devices on the local network (ping, bind code, language, server
 * address and Wi-Fi settings) and sends their bytes through JfgAppCmd.sendLocalMessage to
 * JfgConstants.UDP_PORT. It also filters Wi-Fi scan results by SSID prefix. One instance is
 * created lazily and reused.
 */
package com.talririo.jfgapp.jni;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.util.Log;

import com.talririo.constants.JfgConstants;
import com.talririo.entity.JfgEnum;
import com.talririo.ex.JfgException;
import com.talririo.udpMsgPack.JfgUdpMsg;
import com.talririo.utils.JfgNetUtils;

import java.util.ArrayList;

public class JfgAppUdpCmd {

	String TAG = "UDP";
	private Context ctx;
	Handler handler = null ;
	static  JfgAppUdpCmd udp = null;

	/**
	 * The first call fixes the Context and Handler, and contexts passed on later calls are
	 * ignored.
	 */
	public static JfgAppUdpCmd getInstance(Context context){
		if(udp == null){
			udp = new JfgAppUdpCmd(context);
		}
		return udp;
	}
	private JfgAppUdpCmd(Context ctx) {
		super();
		this.ctx = ctx;
		// new Handler() binds to the calling thread's Looper, so the first getInstance call has to
		// come from a thread that has one, or the constructor throws.
		handler = new Handler();
	}
	private void print(String s){
		Log.i(TAG, "print: "+s);
	}
	/**
	 * JfgException is printed and swallowed, so the public send methods return normally even when
	 * sending fails. The int port is narrowed to short for the native call.
	 */
	private void sendByte(String ip,int port,JfgUdpMsg.UdpHeader msg) {
			try {
				JfgAppCmd.getInstance().sendLocalMessage(ip,(short)port,msg.toBytes());
			} catch (JfgException e) {
				e.printStackTrace();
			}
	}


	private boolean verifySSID(JfgEnum.DeviceSSIDType type , String ssid){
		return ssid.startsWith(type.getName());
	}

	private boolean verifySSID(String matchers, String ssid){
		return ssid.startsWith(matchers);
	}
	
	public void fping(String ip){
		JfgUdpMsg.FPing ping = new JfgUdpMsg.FPing();
		sendByte(ip,JfgConstants.UDP_PORT,ping);
		print(ping.cmd+" "+ip+":"+JfgConstants.UDP_PORT);

	}

	public ArrayList<String> getDeviceList() {

		ArrayList<ScanResult> scanResult = JfgNetUtils.getInstance(ctx).getScanResult();
		ArrayList<String> arrayList = new ArrayList<String>();
		if(scanResult == null || scanResult.size() == 0){
			return arrayList;
		}
		for (ScanResult result : scanResult) {
			// Android reports SSIDs wrapped in double quotes, and stripping them lets the prefix
			// check see the bare name; for example, a quoted DOG_A1 becomes DOG_A1.
			String ssid = result.SSID.replace("\"", "");
			// startsWith is case-sensitive, so only SSIDs beginning with upper-case DOG are kept.
			if(verifySSID("DOG",ssid)){
				arrayList.add(ssid);
			}
		}
		return arrayList;
	}
	public ArrayList<String> getDeviceList(JfgEnum.DeviceSSIDType type) {
		ArrayList<ScanResult> scanResult = JfgNetUtils.getInstance(ctx).getScanResult();
		ArrayList<String> arrayList = new ArrayList<String>();
		if (scanResult != null) {
			for (ScanResult result : scanResult) {
				String ssid = result.SSID.replace("\"", "");
				if (verifySSID(type,ssid)) {
					arrayList.add(ssid);
				}
			}
		}
		return arrayList;
	}

	public void ping(String ip){
		JfgUdpMsg.Ping ping = new JfgUdpMsg.Ping();
		sendByte(ip,JfgConstants.UDP_PORT,ping);
		print(ping.cmd+" "+ip+":"+JfgConstants.UDP_PORT);
	}
	public void setBindCode(String ip,String cid,String account,String code){
		JfgUdpMsg.FBindDeviceCode bindCode = new JfgUdpMsg.FBindDeviceCode(cid,account,code);
		print(bindCode.toString());
		sendByte(ip,JfgConstants.UDP_PORT,bindCode);
	}
	public void setLanguage(String ip,String language,String timeZone){
		JfgUdpMsg.SetLanguage lan = new JfgUdpMsg.SetLanguage(language,timeZone,0);
		print(lan.toString());
		sendByte(ip,JfgConstants.UDP_PORT,lan);
	}

	public void setServerAddress(String ip,String cid,String camShortId){
		// ADDR is expected as host:port; for example, h:443 splits into h and 443. Without a colon
		// host[1] throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
		// NumberFormatException.
		String host[]  =JfgConstants.ADDR.split(":");
		JfgUdpMsg.SetServer server = new JfgUdpMsg.SetServer(cid,camShortId,host[0],Integer.valueOf(host[1]),80);
		print(server.toString());
		sendByte(ip,JfgConstants.UDP_PORT,server);
	}
	public void setWifiCfg(String ip, String cid, String cameraMac, String ssid, String key){
		JfgUdpMsg.DoSetWifi wifi = new JfgUdpMsg.DoSetWifi(cid,cameraMac,ssid,key);
		print(wifi.toString());
		sendByte(ip,JfgConstants.UDP_PORT,wifi);
	}
}
