/*
 * Restores full window alpha when the popup closes, undoing the 0.5 dimming set when the add menu
 * opens.
 */
package com.sollabex.zja.homeguard.fragment;

import android.widget.PopupWindow;

class PopupDismissListener
        implements PopupWindow.OnDismissListener
    {
        final CatVideoFragment fragment;

        PopupDismissListener(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss()
        {
            fragment.setWindowAlpha(1.0F);
        }
    }
