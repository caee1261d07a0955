/*
 * Logs each touch on the video view and returns false. The event is therefore not consumed, and
 * the view's own touch handling and click listeners still run.
 */
package com.sollabex.zja.homeguard.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener
        implements android.view.View.OnTouchListener
    {
        final CatVideoFragment fragment;

        VideoTouchListener(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View view, MotionEvent motionevent)
        {
            Log.i("jdoe", "onTouch : ");
            return false;
        }
    }
