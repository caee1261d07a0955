/*
 * Each tap on a home grid tile builds a fresh Intent, but only the matching branch fills and
 * starts it, so an unknown id creates the Intent and starts nothing. Six of the eight tiles share
 * OtherActivity and differ only in the string sent as "type". Every activity is started from the
 * fragment, with fragment.activity as the context.
 */
package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.CatEyeActivity;
import com.sollabex.zja.homeguard.activity.OtherActivity;
import com.sollabex.zja.homeguard.activity.doorlock.DoorLockActivity;

/**
 * Opens the home grid targets. The cat-eye and door-lock entries have their own activities, and
 * every other device type opens OtherActivity with a "type" extra.
 */
class HomeMenuClickListener
        implements android.view.View.OnClickListener
    {
        final HomeFragment fragment;

        HomeMenuClickListener(HomeFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent();
            switch (view.getId())
            {
            // The "type" extra is the localized resource text read through fragment.activity, not
            // a fixed key. OtherActivity therefore gets the label in the current language, for
            // example the camera string for tv_camera.
            case R.id.tv_camera:
                intent.setClass(fragment.activity, OtherActivity.class);
                intent.putExtra("type", fragment.activity.getString(R.string.camera));
                fragment.startActivity(intent);
                break;

            case R.id.tv_cat_eye:
                intent.setClass(fragment.activity, CatEyeActivity.class);
                fragment.startActivity(intent);
                break;

            case R.id.tv_curtains:
                intent.setClass(fragment.activity, OtherActivity.class);
                intent.putExtra("type", fragment.activity.getString(R.string.curtains));
                fragment.startActivity(intent);
                break;

            case R.id.tv_door_lock:
                intent.setClass(fragment.activity, DoorLockActivity.class);
                fragment.startActivity(intent);
                break;

            case R.id.tv_gasAlarm:
                intent.setClass(fragment.activity, OtherActivity.class);
                intent.putExtra("type", fragment.activity.getString(R.string.gas_call));
                fragment.startActivity(intent);
                break;

            case R.id.tv_security:
                intent.setClass(fragment.activity, OtherActivity.class);
                intent.putExtra("type", fragment.activity.getString(R.string.safe_protection));
                fragment.startActivity(intent);
                break;

            case R.id.tv_smartWIFI:
                intent.setClass(fragment.activity, OtherActivity.class);
                intent.putExtra("type", fragment.activity.getString(R.string.WIFI));
                fragment.startActivity(intent);
                break;

            case R.id.tv_smokeAlarm:
                intent.setClass(fragment.activity, OtherActivity.class);
                intent.putExtra("type", fragment.activity.getString(R.string.smoke_call));
                fragment.startActivity(intent);
                break;

            // Ids with no case here, such as a tile added to the layout later, are ignored.
            default:
                break;
            }
        }
    }
