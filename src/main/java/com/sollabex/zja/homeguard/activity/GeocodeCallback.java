/*
 * Parses a reverse-geocoding reply into InvitationActivity's locationName and locationDetail,
 * using the result object's formatted_address and sematic_description.
 */
package com.sollabex.zja.homeguard.activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Fills locationName and locationDetail. InvitationClickListener reports a location only when
 * both are set.
 */
class GeocodeCallback implements Callback.CommonCallback<String> {

    final InvitationActivity activity;

    GeocodeCallback(InvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // The reply is wrapped as a call, e.g. renderReverse&&renderReverse({...}). Removing that
        // prefix and every parenthesis leaves the bare JSON object, and any parentheses inside
        // address text are removed with them.
        String jsonText = result.replace("renderReverse&&renderReverse", "");
        jsonText = jsonText.replace("(", "");
        jsonText = jsonText.replace(")", "");
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONObject object = jsonObject.getJSONObject("result");
            activity.locationName = object.getString("formatted_address");
            activity.locationDetail = object.getString("sematic_description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Errors and cancellation are only logged, and the location fields are left unchanged.
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cex.printStackTrace();
    }

    @Override
    public void onFinished() {

    }
}
