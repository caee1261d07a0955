/*
 * Confirms deleting the chosen messages: it joins the chosen ids into one comma-separated string,
 * posts it with the device serial number, message type and token, then empties the list and leaves
 * edit mode.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.util.http.HttpPoster;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.superlog.SLog;

import java.util.ArrayList;

class DeleteChosenConfirmListener implements DialogInterface.OnClickListener {

    final CatEyeMsgActivity activity;
    final ArrayList deleteList;

    DeleteChosenConfirmListener(CatEyeMsgActivity activity, ArrayList deleteList) {
        this.activity = activity;
        this.deleteList = deleteList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除所选项
        String ids = "";
        // A comma follows every id but the last, e.g. ["a", "b", "c"] gives "a,b,c", and an empty
        // list gives an empty string; each element is cast to String, so any other element type
        // throws ClassCastException.
        for (int i = 0; i<deleteList.size();i++){
            if(i==deleteList.size()-1) {
                ids += (String) deleteList.get(i);
            } else{
                ids += (String) deleteList.get(i)+",";
            }
        }
        SLog.d(ids);
        HttpPoster.postSuccessOnly(activity, "https://m.doorbell.example/app/devmsg/delmsg", "sn", activity.device.getSn(), "alarmType", activity.msgType, "ids", ids, "token", PrefsUtil.get(activity, "token", ""));
        // Emptied only after the post has taken its parameters; selectedPositions is left as the
        // delete click set it, unlike the delete-all path, which clears it.
        deleteList.clear();
        dialog.dismiss();
        activity.setButton.setText("\u5220\u9664");
        activity.deleteLayout.setVisibility(View.GONE);
        SessionHelper.isEditMode = false;
        activity.refreshFragment();
    }
}
