/*
 * Wraps Android's ConnectivityManager, WifiManager and TelephonyManager behind a lazily created
 * singleton that keeps a Context. Queries sort the active network into JFG_NET_* codes (offline,
 * wifi, or a mobile generation from getNetworkClassByType) and report the SSID, IP, gateway and
 * MAC. Connecting by name and password runs createWifiConfig and then
 * connect2Wifi(WifiConfiguration), which adds the network with retries, disconnects, enables it
 * and reconnects. Each call looks the system services up again, so the stored context is the only
 * shared state.
 */
package com.talririo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/***
 * 网络工具类
 */
public class JfgNetUtils {

	private final int NETWORK_TYPE_UNAVAILABLE = -1;

	/**
	 * 网络不可用
	 */
	private final int NETWORK_CLASS_UNAVAILABLE = -1;

	/**
	 * getWifiState returns these codes in place of WifiManager's state constants, and -1 for any
	 * other state.
	 */
	public final int IS_OPENING = 1;
	public final int IS_CLOSING = 2;
	public final int IS_OPENED = 3;
	public final int IS_CLOSED = 4;

	/**
	 * These are the values for createWifiConfig's type argument. WPA and WPA2 are handled the same
	 * way.
	 */
	public final int JFG_WIFI_OPEN = 0;
	public final int JFG_WIFI_WEP = 1;
	public final int JFG_WIFI_WPA = 2;
	public final int JFG_WIFI_WPA2 = 3;

	public static final int JFG_NET_OFFLINE = 0;
	public final static int JFG_NET_WIFI = 1;
	/**
	 * Unknown network class.
	 */
	public final int NETWORK_CLASS_UNKNOWN = 0;

	/**
	 * Class of broadly defined "2G" networks.
	 */
	public final int NETWORK_CLASS_2_G = 2;

	/**
	 * Class of broadly defined "3G" networks.
	 */
	public final int NETWORK_CLASS_3_G = 3;

	/**
	 * These share their numbers with NETWORK_CLASS_2_G through 4_G, so getJfgNetType returns
	 * getMobileNetWorkType's result unchanged. NETWORK_CLASS_UNKNOWN (0) has the same value as
	 * JFG_NET_OFFLINE.
	 */
	public static final int JFG_NET_2G = 2;
	public static final int JFG_NET_3G = 3;
	public static final int JFG_NET_4G = 4;
	public static final int JFG_NET_5G = 5;
	/**
	 * Every system-service lookup in this class goes through this context.
	 */
	public Context ctx;


	/**
	 * Class of broadly defined "4G" networks.
	 */
	public final int NETWORK_CLASS_4_G = 4;

	private static JfgNetUtils instance;

	/**
	 * Only the first call's context is stored. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static JfgNetUtils getInstance(Context ctx) {
		if (instance == null) {
			instance = new JfgNetUtils(ctx);
		}
		return instance;
	}

	private JfgNetUtils(Context ctx) {
		this.ctx = ctx;
	}
	
	
	 private static String formatIPAddress(long ipAddress) {
		 StringBuffer sb = new StringBuffer(); 
	        sb.append(String.valueOf((ipAddress & 0xFF))).append("."); 
	        sb.append(String.valueOf(((ipAddress & 0xFFFF) >>> 8))).append("."); 
	        sb.append(String.valueOf(((ipAddress & 0xFFFFFF) >>> 16))).append("."); 
	        sb.append(String.valueOf(((ipAddress & 0xFFFFFFFFL) >>> 24))); 
	        return sb.toString();
	    }


	/**
	 * Determines the generation or class of a network technology.
	 * 
	 * @param networkType
	 *            the network type
	 * @return the network class
	 */
	private int getNetworkClassByType(int networkType) {
		// Only LTE counts as 4G. Any type not listed here gives NETWORK_CLASS_UNKNOWN (0), and the
		// -1 marker gives -1.
		switch (networkType) {
		case NETWORK_TYPE_UNAVAILABLE:
			return NETWORK_CLASS_UNAVAILABLE;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return NETWORK_CLASS_3_G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	/**
	 * Static, and uses the context passed in rather than ctx. Returns false for a null context or
	 * when there is no active network; otherwise it reports isAvailable.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null)
				return networkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * 删除所有已保存的WiFi配置
	 */
	public void cleanWifi() {
		// Every saved network is removed before saveConfiguration persists the change. A null or
		// empty list returns before anything is saved.
		WifiManager mWifiManager = getWifiManager();
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs == null || configs.size() == 0)
			return;
		for (WifiConfiguration config : configs) {
			if (config != null)
				mWifiManager.removeNetwork(config.networkId);
		}
		mWifiManager.saveConfiguration();
	}

	/**
	 * 关闭wifi
	 */
	public void closeWifi() {
		getWifiManager().setWifiEnabled(false);
	}

	/**
	 * Disconnects first, then enables the network with disableOthers set, and returns only the
	 * result of reconnect.
	 */
	public boolean connect2Wifi(int networkId) {
		WifiManager wifiManager = getWifiManager();
		wifiManager.disconnect();
		wifiManager.enableNetwork(networkId, true);
		return wifiManager.reconnect();
	}

	/**
	 * 连接到设在网络
	 * 
	 * @return 是否重新连接成功
	 */
	public boolean connect2Wifi(WifiConfiguration config) {
		WifiManager mWifiManager = getWifiManager();
		mWifiManager.saveConfiguration();
		// Makes up to 15 attempts, sleeping i*100 ms before each one (0, 100, ... 1400 ms). That
		// is up to 10.5 s in total, spent on the calling thread.
		for (int i = 0; i < 15; i++) {
			SystemClock.sleep(i * 100);
			findWifiConfigurated(config.SSID);
			config.networkId = mWifiManager.addNetwork(config);
			d("addNetwork " + (i + 1) + " times!");
			// addNetwork returns -1 on failure. If all 15 attempts fail, networkId stays -1 and
			// that value is what gets enabled below.
			if (config.networkId != -1) {
				break;
			}
		}
		mWifiManager.saveConfiguration();
		mWifiManager.disconnect();
		boolean isEnable = mWifiManager.enableNetwork(config.networkId, true);
		boolean reconnected = mWifiManager.reconnect();
		d("connect2Wifi: " + config.SSID + ", networkId:" + config.networkId + ", enable:" + isEnable + ", connect:" + reconnected);
		// A true result from reconnect does not mean the link is up. getWifiConnectState checks
		// for a completed supplicant state.
		return reconnected;
	}

	/**
	 * 连接到wifi
	 * 
	 * @param ssid
	 *            ssid
	 * @param password
	 *            密码
	 * @param type
	 *            类型
	 * @return 是否成功
	 */
	public boolean connect2Wifi(String ssid, String password, int type) {
		// Both branches build a new configuration from the arguments. A saved match changes only
		// what is logged.
		WifiConfiguration config = findWifiConfigurated(ssid);
		boolean result;
		if (config != null) {
			Log.e("JfgNetUtils", "connect2Wifi: " + config);
			result = connect2Wifi(createWifiConfig(ssid, password, type));
		} else {
			Log.e("JfgNetUtils", "connect2Wifi: new cfg.");
			config = createWifiConfig(ssid, password, type);
			result = connect2Wifi(config);
		}
		return result;

	}

	/**
	 * 使用已经配置好的网络连接 ，如果当前已经连接，返回true
	 * 
	 * @param name
	 *            ssid
	 * @return 连接是否成功
	 */
	public boolean connectConfiguratedWifi(String name) {
		WifiManager mWifiManager = getWifiManager();
		// This is a substring test, so the name "Home" already counts as connected while on
		// "Home2".
		if (!getSSID().contains(name)) {
			int netId = getWifiConfigurated(name);
			// Connecting needs both a saved configuration and the SSID in the scan results.
			// getTagWifiId may turn Wi-Fi on and sleep first.
			if (netId != -1 && getTagWifiId(name) != -1) {
				mWifiManager.enableNetwork(netId, true);
			} else {
				return false;
			}
		}
		// This is also reached after an enableNetwork request whose outcome is never checked.
		return true;
	}

	/**
	 * 创建wifi配置
	 * 
	 * @param SSID
	 *            ssid
	 * @param password
	 *            密码
	 * @param type
	 *            类型
	 * @return 配置
	 */
	public WifiConfiguration createWifiConfig(String SSID, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// Saved configurations hold the SSID in quotes, so MyNet becomes "\"MyNet\"".
		// getWifiConfigurated compares in the same form.
		config.SSID = "\"" + SSID + "\"";
		if (type == JFG_WIFI_OPEN) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == JFG_WIFI_WEP) {
			int len = password.length();
			// A WEP password of 10, 26 or 58 hex digits is used as a raw hex key. Anything else,
			// such as "abcde", is quoted as an ASCII key.
			if ((len == 10 || len == 26 || len == 58) && password.matches("[0-9A-Fa-f]*")) {
				config.wepKeys[0] = password;
			} else {
				config.wepKeys[0] = "\"" + password + "\"";
			}
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.wepTxKeyIndex = 0;
		} else if (type == JFG_WIFI_WPA || type == JFG_WIFI_WPA2) {
			// Exactly 64 hex digits is taken as a raw PSK; any other password is quoted as a
			// passphrase. Passing null for WEP or WPA throws here.
			if (password.matches("[0-9A-Fa-f]{64}")) {
				config.preSharedKey = password;
			} else {
				config.preSharedKey = '"' + password + '"';
			}
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		// A type other than 0 to 3 returns the config with only its SSID set.
		return config;
	}

	private void d(String s) {
		Log.i("JfgNetUtils", s);
	}

	/**
	 * 断开当前已经连接的wifi
	 */
	public void disconnectWifi() {
		// getNetworkId gives -1 when reading WifiInfo fails, and that -1 is passed to
		// disableNetwork.
		int netId = getNetworkId();
		WifiManager manager = getWifiManager();
		manager.disableNetwork(netId);
		manager.disconnect();
	}

	/**
	 * @return the bSSID
	 */
	public String getBSSID() {
		try {
			// Any exception, such as a null WifiInfo, gives an empty string.
			return getWifiInfo().getBSSID();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取配置
	 * 
	 * @return 配置
	 */
	public List<WifiConfiguration> getConfiguration() {
		return getWifiManager().getConfiguredNetworks();
	}

	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * @return the iPString
	 */
	public String getIPAddress() {
		int ip = getWifiInfo().getIpAddress();

		// The int is widened to long before formatting. See formatIPAddress for the byte order.
		return JfgNetUtils.formatIPAddress(ip);
	}

    public int getJfgNetType() {
        
        // Active types other than wifi and mobile fall through and stay JFG_NET_OFFLINE.
        int type = JFG_NET_OFFLINE;// 离线
        int netType = getNetType();
        switch (netType) {
        case ConnectivityManager.TYPE_WIFI:
            type = JFG_NET_WIFI;// wifi
            break;
        case ConnectivityManager.TYPE_MOBILE:
            // The class number is returned as is: 2, 3 or 4 match JFG_NET_2G to 4G, and unknown
            // (0) reads as offline.
            type = getMobileNetWorkType();
        }

        return type;

    }

	/**
	 * mac地址
	 * 
	 * @return the Mac地址
	 */
	public String getMacAddress() {
		try {
			return getWifiInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public int getMobileNetWorkType() {
		TelephonyManager manager = getTelephonyManager();
		return getNetworkClassByType(manager.getNetworkType());
	}

	/**
	 * 得到网络名称
	 * 
	 * @return offline 为离线 <br>
	 *         wifi名字 <br>
	 *         sim卡名字
	 */
	public String getNetName() {
		// offline
		int netType = getNetType();
		// getNetType gives -1 only when there is no active network.
		if (netType == -1) {
			return "offLine";
		}
		// wifi
		if (netType == ConnectivityManager.TYPE_WIFI) {
			return getSSID();
		} else {// sim卡
			// Any active non-wifi type lands here and reports the operator name.
			return getSimName();
		}

	}

	public int getNetType() {
		ConnectivityManager cm = getConnectivityManager();
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns a ConnectivityManager.TYPE_* value, or -1 when there is no active network.
		if (info != null)
			return info.getType();
		else
			return -1;
	}

	/**
	 * @return the networkId
	 */
	public int getNetworkId() {
		try {
			return getWifiInfo().getNetworkId();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 返回当前连接的ssid
	 * 
	 * @return 当前连接的ssid
	 */
	public String getSSID() {
		WifiInfo mWifiInfo = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (mWifiInfo == null)
			return "";
		else {
			try {
				// Removes every double quote around the SSID. A null SSID or any other exception
				// gives an empty string.
				return mWifiInfo.getSSID().replace("\"", "");
			} catch (Exception e) {
				return "";
			}

		}
	}

	/**
	 * 获取扫描到的SSID
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ScanResult> getScanResult() {
		WifiManager mWifiManager = getWifiManager();
		// If Wi-Fi is off, it is switched on and given 300 ms before scanning.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
			SystemClock.sleep(300);
		}
		// startScan runs asynchronously, so after the 100 ms wait the list may still come from an
		// earlier scan.
		mWifiManager.startScan();// 开启扫描
		SystemClock.sleep(100);
		return (ArrayList<ScanResult>) mWifiManager.getScanResults();
	}

	public String getSimName() {
		return getTelephonyManager().getNetworkOperatorName();

	}

	public int getSimState() {
		// Returns 1 only for SIM_STATE_READY, so an absent or locked card gives 0.
		return checkSimCard() ? 1 : 0;
	}

	/**
	 * 返回ssid
	 * 
	 * @param tssid
	 *            ssid
	 * @return 匹配到的ssid
	 */
	public int getTagWifiId(String tssid) {
		// Returns the position in the scan list, not a network id. The match is exact against the
		// unquoted scan SSID.
		ArrayList<ScanResult> result = getScanResult();
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).SSID.equals(tssid)) {
					return i;
				}
			}
		}
		return -1;
	}

	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return 网关IP
	 */
	public String getWayIpAddress() {
		// The gateway is packed in the same byte order as the WifiInfo address, so it shares
		// formatIPAddress.
		int ip = getWifiManager().getDhcpInfo().gateway;

		return JfgNetUtils.formatIPAddress(ip);
	}

	/**
	 * 获取某个ssid已经配置的内容
	 * 
	 * @param ssid
	 *            ssid
	 * @return 网络id
	 */
	public int getWifiConfigurated(String ssid) {
		List<WifiConfiguration> configs = getConfiguration();
		if (configs != null) {
			for (int i = 0; i < configs.size(); i++) {
				// The first saved entry whose quoted SSID matches wins. -1 means no saved
				// configuration.
				if (configs.get(i).SSID.equals("\"" + ssid + "\"")) {
					return configs.get(i).networkId;
				}
			}
		}
		return -1;
	}

	/**
	 * 是否成功连接
	 * 
	 * @return true 成功连接
	 */
	public boolean getWifiConnectState() {
		// getWifiInfo is fetched twice, and the null check guards only the first result.
		return getWifiInfo() != null && getWifiInfo().getSupplicantState() == SupplicantState.COMPLETED;
	}

	/**
	 * wifi信息
	 * 
	 * @return wifi
	 */
	public WifiInfo getWifiInfo() {
		return getWifiManager().getConnectionInfo();
	}

	public WifiManager getWifiManager() {
		return (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * @return wifi状态
	 */
	public int getWifiState() {
		// WIFI_STATE_UNKNOWN and any other value fall to the default of -1.
		switch (getWifiManager().getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLED:
			return IS_CLOSED;
		case WifiManager.WIFI_STATE_DISABLING:
			return IS_CLOSING;
		case WifiManager.WIFI_STATE_ENABLED:
			return IS_OPENED;
		case WifiManager.WIFI_STATE_ENABLING:
			return IS_OPENING;
		default:
			return -1;
		}
	}

	/**
	 * 判断是否3G/4G网络
	 */

	public boolean isFastMobileData(Context con) {

		// Only the 3G and 4G classes count as fast. 2G, unknown and -1 give false.
		switch (getMobileNetWorkType()) {
		case NETWORK_CLASS_3_G:
		case NETWORK_CLASS_4_G:
			return true;
		default:
			break;
		}
		return false;
	}

	/** 是否有卡 */
	public boolean checkSimCard() {
		// True only when the SIM reports ready, not merely when it is present.
		return getTelephonyManager().getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 打开wifi
	 */
	public void openWifi() {
		getWifiManager().setWifiEnabled(true);
	}

	/**
	 * 查找某个ssid已配置的内容
	 * 
	 * @return 匹配到的配置，没有则为null
	 */
	public WifiConfiguration findWifiConfigurated(String ssid) {
		List<WifiConfiguration> configs = getConfiguration();
		if (configs != null) {
			for (int i = 0; i < configs.size(); i++) {
				if (configs.get(i).SSID.equals("\"" + ssid + "\"")) {
					return configs.get(i);
				}
			}
		}
		return null;
	}

	/** 设置网络状态 */
	public void setMobileDataEnabled(boolean isEnable) {
		ConnectivityManager manager = getConnectivityManager();
		try {
			// The method is looked up by name on the manager's runtime class. Any failure, such as
			// a missing method, is printed and swallowed, so callers get no signal.
			Method enable = manager.getClass().getMethod("setMobileDataEnabled", boolean.class);
			enable.invoke(manager, isEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
