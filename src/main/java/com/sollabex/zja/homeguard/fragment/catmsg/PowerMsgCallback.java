/*
 * Relays the result of one power message request to PowerMsgFragment, using the type and isRefresh
 * fixed when the callback is built. Every outcome calls finishRefresh, and cancellation or error
 * also shows the request_fail toast. On success the JSON "code" field decides what happens. Zero
 * passes the body to handleResponse; when type is 1, the raw body is first stored in prefs under
 * "powerMsg" plus device.getSn(). Any other code goes to ErrorCodeUtil.handleErrorCode.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class PowerMsgCallback implements Callback.CommonCallback<String> {
	final PowerMsgFragment fragment;
	final int type;
	final boolean isRefresh;

	PowerMsgCallback(PowerMsgFragment fragment, int type, boolean isRefresh) {
		this.fragment = fragment;
		this.type = type;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onCancelled(Callback.CancelledException ex) {
		ex.printStackTrace();
		ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.request_fail));
		fragment.finishRefresh();
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ex.printStackTrace();
		ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.request_fail));
		fragment.finishRefresh();
	}

	@Override
	public void onFinished() {
		fragment.finishRefresh();
	}

	@Override
	public void onSuccess(String res) {
		fragment.finishRefresh();
		try {
			JSONObject obj = new JSONObject(res);
			int code = obj.getInt("code");
			if (code == 0) {
				if (type == 1) {
					PrefsUtil.putString(fragment.activity, "powerMsg" + fragment.device.getSn(), res);
				}
				fragment.handleResponse(res, type, isRefresh);
			} else {
				ErrorCodeUtil.handleErrorCode(fragment.activity,code);
			}
		} catch (JSONException e) {
			// A body that is not JSON or has no integer code lands here and is only logged, with
			// no toast.
			e.printStackTrace();
		}
	}
}
