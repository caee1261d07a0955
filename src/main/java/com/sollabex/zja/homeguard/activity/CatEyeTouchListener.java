/*
 * Only logs each touch and returns false, so the event is not consumed and the view still handles
 * it normally.
 */
package com.sollabex.zja.homeguard.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class CatEyeTouchListener implements View.OnTouchListener {
    final CatEyeActivity activity;
    CatEyeTouchListener(CatEyeActivity activity){
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.i("jdoe", "onTouch : ");
            return false;
    }
}
