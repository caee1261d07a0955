/*
 * Dismisses the AlertDialog it was built with when the bound view is clicked. Unlike
 * UnlockConfirmListener, it sends nothing before closing.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener
        implements android.view.View.OnClickListener
    {
        final CatVideoFragment fragment;

        final AlertDialog dialog;

        DialogCancelListener(CatVideoFragment fragment, AlertDialog dialog)
        {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
        }
    }
