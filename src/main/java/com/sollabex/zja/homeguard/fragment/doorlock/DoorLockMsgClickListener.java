/*
 * Handles clicks for DoorLockMsgFragment: the ll_noBind view opens BindStep1Activity, with the
 * fragment's cached host activity as the Intent context, and any other view id falls through the
 * switch and does nothing.
 */
package com.sollabex.zja.homeguard.fragment.doorlock;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.doorlock.BindStep1Activity;

/**
 * 门锁消息界面点击事件监听器
 */

class DoorLockMsgClickListener implements View.OnClickListener{

    final DoorLockMsgFragment fragment;
    DoorLockMsgClickListener(DoorLockMsgFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.ll_noBind:
                intent = new Intent(fragment.activity, BindStep1Activity.class);
                // The activity is started through the fragment, so the fragment must still be
                // attached when the click arrives.
                fragment.startActivity(intent);
                break;
        }
    }
}
