/*
 * Routes the taps from the fragment's add-menu popup. Each of the four buttons opens its own
 * activity through a fresh explicit Intent built from fragment.activity, and any other id only
 * closes the menu.
 */
package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.BindActivity;
import com.sollabex.zja.homeguard.activity.DeviceListActivity;
import com.sollabex.zja.homeguard.activity.LocalDeviceActivity;
import com.sollabex.zja.homeguard.activity.bindguide.SelectDeviceActivity;

class ActionMenuClickListener
        implements android.view.View.OnClickListener
    {
        final CatVideoFragment fragment;

        ActionMenuClickListener(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            // Dismissing before the switch closes the popup whichever view was tapped, the default
            // case included.
            fragment.popupWindow.dismiss();
            Intent intent = new Intent();
            switch (view.getId())
            {
            case R.id.btn_add:
                intent.setClass(fragment.activity, BindActivity.class);
                fragment.startActivity(intent);
                break;

            case R.id.btn_deviceList:
                intent.setClass(fragment.activity, DeviceListActivity.class);
                fragment.startActivity(intent);
                break;

            case R.id.btn_local_device:
                intent.setClass(fragment.activity, LocalDeviceActivity.class);
                fragment.startActivity(intent);
                break;

            // btn_scan starts the bind guide at its device-selection step, while btn_add opens
            // BindActivity directly.
            case R.id.btn_scan:
                intent.setClass(fragment.activity, SelectDeviceActivity.class);
                fragment.startActivity(intent);
                break;

            default:
                break;
            }
        }
    }
