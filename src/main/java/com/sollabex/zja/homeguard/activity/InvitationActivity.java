/*
 * Shows a bind-related notice built from the JSON "message" extra, and can show it over the lock
 * screen. onCreate reads the extra and calls refreshBindView, which sets the title, text and
 * buttons from the "type" field and, for some types, posts a getbinddev request. onCreate then
 * sends the last known location for reverse geocoding. onEventMainThread handles ResultEvent posts
 * on EventBus by URL tag, so it is registered in onCreate and unregistered in onDestroy. A
 * getbinddev reply with code 0 saves to preferences how many devices have an sn starting with
 * "zt", and the last such device.
 */
package com.sollabex.zja.homeguard.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceData;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定邀请界面
 */
public class InvitationActivity extends Activity {
	/**
	 * Raw JSON from the intent extra; it is set in onCreate before refreshBindView reads it, and
	 * it may be null.
	 */
	String message;
	@ViewInject(R.id.tv_back)
	private TextView backText;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.tv_admin)
	private TextView adminText;
	@ViewInject(R.id.iv_deviceIcon)
	private ImageView deviceIcon;
	@ViewInject(R.id.tv_deviceNick)
	private TextView deviceNickText;
	@ViewInject(R.id.btn_agree)
	private Button agreeButton;
	@ViewInject(R.id.btn_refuse)
	private Button refuseButton;
	/**
	 * Holds the filtered devices; the list is reused and cleared on each successful getbinddev
	 * reply instead of being replaced.
	 */
	private ArrayList<DeviceData.DeviceList> deviceList;
	private DeviceData deviceData;
	private ArrayList<DeviceData.DeviceList> deviceItems;
	/**
	 * A field, so if a getbinddev reply fails to parse, the check below still sees the code from
	 * the previous reply, or 0 if there was none.
	 */
	int code;
	/**
	 * Only type starts as ""; nickname, telephone, sn, devAlias and id start null.
	 */
	String nickname,telephone,sn,devAlias,id,type = "";
	Gson gson;
	private LocationManager locationManager;
	private String locationProvider;
	private Location lastLocation;
	View.OnClickListener clickListener = new InvitationClickListener(this);


	/**
	 * Among enabled providers, network wins over GPS: with both enabled it returns network, with
	 * only GPS it returns GPS, and with neither it returns null.
	 */
	private String chooseProvider(LocationManager locationManager) {
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		} else {
			return null;
		}
	}

	/**
	 * Which keys are read depends on type: activateBind reads only sn, weixinBind reads id,
	 * nickname, sn and devAlias, and any other type reads nickname, telephone, sn and devAlias.
	 * getString throws on a missing key, so the remaining keys are skipped and their fields keep
	 * their earlier values.
	 */
	private void refreshBindView() {
		deviceIcon.setImageResource(R.drawable.type_mini_one);
		if (!StringUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				type = json.getString("type");
				if(type.equals("activateBind")){
					sn = json.getString("sn");
				}else if(type.equals("weixinBind")){
					id = json.getString("id");
					nickname = json.getString("nickname");
					sn = json.getString("sn");
					devAlias = json.getString("devAlias");
				}else{
					nickname = json.getString("nickname");
					telephone = json.getString("telephone");
					sn = json.getString("sn");
					devAlias = json.getString("devAlias");
				}
				if (sn == null) {
					sn = "";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Fallback label when there is no alias; most branches below set devAlias again, but
		// activateBind and weixinBind set other text.
		if(StringUtils.isEmpty(devAlias)){
			deviceNickText.setText(getString(R.string.cat_eye));
		}else{
			deviceNickText.setText(devAlias);
		}

		// type stays empty when the extra is absent, empty, or not JSON. The title and admin views
		// then keep their layout text, but the click listeners are still attached.
		if(type!=null){
			if (type.equals("inviteBind")) {
				titleText.setText(getString(R.string.bind_invitation));
				adminText.setText(nickname+getString(R.string.invate_bind)+"：");
				deviceNickText.setText(devAlias);
			} else if (type.equals("scanBind")) {
				titleText.setText(getString(R.string.bind_request));
				adminText.setText(nickname+getString(R.string.request_bind)+"：");
				deviceNickText.setText(devAlias);
			} else if (type.equals("adminAgree")) {
				titleText.setText(getString(R.string.agree_bind));
				adminText.setText(nickname+getString(R.string.agree_bind)+"：");
				deviceNickText.setText(devAlias);
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
				// adminAgree, adminDeleteBind, removeBind and activateBind post getbinddev; its
				// reply is handled in onEventMainThread.
				HttpPoster.postSuccessOnly(InvitationActivity.this,"https://m.homeguard.example/cxqj/binding/getbinddev",
						"token", PrefsUtil.getString(InvitationActivity.this, "token", ""));
			} else if (type.equals("userDeleteBind")) {
				titleText.setText(getString(R.string.delete_device));
				adminText.setText(nickname+getString(R.string.delete_device)+"：");
				deviceNickText.setText(devAlias);
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
			} else if (type.equals("adminDeleteBind")) {
				// adminDeleteBind and removeBind pass sn to SessionHelper.saveMessageCounts before
				// updating the view.
				SessionHelper.saveMessageCounts(this,sn);
				titleText.setText(getString(R.string.disband_device));
				adminText.setText(nickname+getString(R.string.disband_device)+"：");
				deviceNickText.setText(devAlias);
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
				HttpPoster.postSuccessOnly(InvitationActivity.this,"https://m.homeguard.example/cxqj/binding/getbinddev",
						"token", PrefsUtil.getString(InvitationActivity.this, "token", ""));
			} else if (type.equals("removeBind")) {
				SessionHelper.saveMessageCounts(this,sn);
				titleText.setText(getString(R.string.delete_member));
				adminText.setText(nickname+getString(R.string.delete_you)+"：");
				deviceNickText.setText(devAlias);
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
				HttpPoster.postSuccessOnly(InvitationActivity.this,"https://m.homeguard.example/cxqj/binding/getbinddev",
						"token", PrefsUtil.getString(InvitationActivity.this, "token", ""));
			} else if (type.equals("transferAdmin")) {
				titleText.setText(getString(R.string.admin_change));
				adminText.setText(nickname+getString(R.string.admin_you)+"：");
				deviceNickText.setText(devAlias);
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
			} else if (type.equals("activateBind")) {
				titleText.setText(getString(R.string.activate_device));
				adminText.setText(getString(R.string.activate_success));
				deviceNickText.setText(getString(R.string.cat_eye));
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
				HttpPoster.postSuccessOnly(InvitationActivity.this, "https://m.homeguard.example/cxqj/binding/getbinddev",
						"token", PrefsUtil.getString(InvitationActivity.this, "token", ""));
			} else if (type.equals("acceptBind")) {
				titleText.setText(getString(R.string.activate_device));
				adminText.setText(nickname+getString(R.string.had_accept));
				deviceNickText.setText(devAlias);
				refuseButton.setVisibility(View.GONE);
				agreeButton.setText(getString(R.string.back));
			}else if(type.equals("weixinBind")){
				titleText.setText(getString(R.string.bind_request));
				adminText.setText(getString(R.string.wechat)+nickname+getString(R.string.request_bind)+"：");
				// weixinBind shows the sn instead of an alias.
				deviceNickText.setText(sn);
			}
		}
		// Listeners are attached for every type, including an empty one.
		backText.setOnClickListener(clickListener);
		agreeButton.setOnClickListener(clickListener);
		refuseButton.setOnClickListener(clickListener);

	}

	/**
	 * Uses only the cached fix and requests no updates; with no provider or no cached fix, no
	 * geocode request is sent.
	 */
	private void requestLastLocation() {
		locationManager = (LocationManager) getSystemService(
				Context.LOCATION_SERVICE);
		locationProvider = chooseProvider(locationManager);
		if (locationProvider != null) {
			lastLocation = locationManager.getLastKnownLocation(locationProvider);
			if (lastLocation != null) {
				reverseGeocode(lastLocation);
			}
		}
	}

	String  latitude,longitude;
	/** Place name and detail of the last fix, filled by GeocodeCallback. */
	String locationName, locationDetail;
	/**
	 * Adds the fixed offsets and stores the results as strings in latitude and longitude, then
	 * passes this activity to GeocodeCallback. For example, a latitude of 30.0 becomes about
	 * 30.00333.
	 */
	public void reverseGeocode(Location location) {
		// fixed offset applied to the raw fix before reverse geocoding
		latitude = location.getLatitude() + 0.00333 + "";
		longitude = location.getLongitude() + 0.0117 + "";
		String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK" +
				"&callback=renderReverse" +
				"&location=" + latitude + "," + longitude +
				"&output=json&pois=0";
		RequestParams params = new RequestParams(url);
		x.http().get(params, new GeocodeCallback(this));
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the screen appear over the keyguard, turn the display on and keep it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_invitation);
		// Registration comes before refreshBindView because that method can post getbinddev, and
		// the reply is handled here.
		EventBus.getDefault().register(this);
		// Must run before refreshBindView, because it fills the view fields that method uses.
		x.view().inject(this);

		gson = new Gson();
		message = getIntent().getStringExtra("message");
		refreshBindView();
		requestLastLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(ResultEvent event) {
		String data = event.getMsg();
		String  urlTag = event.getTag();
		// After acceptbind, shows a toast and reloads the device list.
		if (urlTag.equals("https://m.homeguard.example/cxqj/binding/acceptbind")) {
			ToastUtil.showToast(this, getString(R.string.bind_success));
			HttpPoster.postSuccessOnly(InvitationActivity.this, "https://m.homeguard.example/cxqj/binding/getbinddev",
					"token", PrefsUtil.getString(this, "token", ""));
		} else if (urlTag.equals("https://m.homeguard.example/cxqj/binding/getbinddev")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				code = jsonObject.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 107 and all other non-zero codes do nothing.
			if (code == 0) {
				deviceData = gson.fromJson(data, DeviceData.class);
				deviceItems = deviceData.getData();
				// A null or empty list leaves the stored preferences unchanged.
				if (deviceItems != null && deviceItems.size() > 0) {
					if(deviceList==null){
						deviceList = new ArrayList<>();
					}else{
						deviceList.clear();
					}
					for(int i=0;i<deviceItems.size();i++){
						// For example, sns "zt01", "ab02" and "zt03" store deviceSize 2 and store
						// the "zt03" entry as device.
						if(deviceItems.get(i).getSn().startsWith("zt")){
							deviceList.add(deviceItems.get(i));
						}
					}
					if(deviceList.size()>0){
						PrefsUtil.putInt(InvitationActivity.this,"deviceSize",deviceList.size());
						PrefsUtil.put(InvitationActivity.this,"device",deviceList.get(deviceList.size()-1));
					}else{
						PrefsUtil.putInt(InvitationActivity.this,"deviceSize",0);
					}

				}
				// Only inviteBind closes after the reload; the other types stay open.
				if(type.equals("inviteBind")){
					finish();
				}
			}else if (code == 107){
			}
		}else if(urlTag.equals("https://m.homeguard.example/cxqj/binding/agreebind")
				|| urlTag.equals("https://m.homeguard.example/cxqj/binding/agreewecbind")){
			// The agreebind and agreewecbind results close the screen without reloading the device list.
			finish();
		}
	}
}
