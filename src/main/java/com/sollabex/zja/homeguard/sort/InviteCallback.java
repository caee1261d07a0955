/*
 * Handles the reply to an invite request sent by SortAdapter, using the adapter's activity as the
 * context for toasts. A JSON reply with code 0 shows a success toast and any other code goes to
 * ErrorCodeUtil. A transport error shows a failure toast.
 */
package com.sollabex.zja.homeguard.sort;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

class InviteCallback implements Callback.CommonCallback<String> {
	final SortAdapter adapter;

	InviteCallback(SortAdapter sortAdapter) {
		adapter = sortAdapter;
	}

	@Override
	public void onCancelled(CancelledException ex) {
		// Cancellation is only logged and shows no toast.
		ex.printStackTrace();
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ex.printStackTrace();
		ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.invate_fail));
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(String result) {
		// A body that is not JSON or lacks a code field is only logged, with no toast.
		try {
			JSONObject rootObject = new JSONObject(result);
			int code = rootObject.getInt("code");
			if(code==0){
				ToastUtil.showToast(adapter.context, adapter.context.getString(R.string.invate_success));
			}else{
				ErrorCodeUtil.handleErrorCode(adapter.context, code);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
