/*
 * Routes taps on the door-lock video screen: the unbound prompt opens the first binding step, and
 * the play button toggles playback on the owning fragment. The listener keeps no state of its own
 * and reads the fragment's fields directly.
 */
package com.sollabex.zja.homeguard.fragment.doorlock;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.doorlock.BindStep1Activity;
import com.talririo.ex.JfgException;

/**
 * 门锁视频界面点击监听器
 */

class DoorLockVideoClickListener implements View.OnClickListener {

    final DoorLockVideoFragment fragment;
    DoorLockVideoClickListener(DoorLockVideoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()){
            case R.id.ll_noBind:
                intent = new Intent(fragment.activity, BindStep1Activity.class);
                fragment.startActivity(intent);
                break;
            case R.id.btn_play:
                try {
                    // The fragment's isPlaying flag picks the branch, so the button stays in step
                    // even after stopPlay runs from onDestroyView.
                    if (fragment.isPlaying) {
                        fragment.stopPlay();
                    } else {
                        fragment.startPlay();
                    }
                }catch(JfgException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
