/*
 * Confirms clearing a selection: it empties the given list and the activity's chosen positions
 * without any request, then leaves edit mode and refreshes the fragments.
 */
package com.sollabex.zja.homeguard.activity;

import android.content.DialogInterface;
import android.view.View;

import com.sollabex.zja.homeguard.common.SessionHelper;

import java.util.ArrayList;

class ClearListConfirmListener implements DialogInterface.OnClickListener {

    final CatEyeMsgActivity activity;
    /**
     * The caller's own list; clear() below empties that list itself.
     */
    final ArrayList list;

    ClearListConfirmListener(CatEyeMsgActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //清空所选项
        list.clear();
        activity.selectedPositions.clear();
        dialog.dismiss();
        activity.setButton.setText("\u5220\u9664");
        activity.deleteLayout.setVisibility(View.GONE);
        SessionHelper.isEditMode = false;
        activity.refreshFragment();
    }
}
