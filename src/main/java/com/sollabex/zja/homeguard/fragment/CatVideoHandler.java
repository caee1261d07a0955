/*
 * Handles CathPollThread's what 0 messages on the thread that created the handler. It writes
 * getStateDescription of the player state in arg1 to stateText, and shows recLayout only when arg2
 * is 1, which means the player is recording. The recording badge is therefore refreshed from
 * player state with every poll.
 */
package com.sollabex.zja.homeguard.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class CatVideoHandler extends Handler
    {
        final CatVideoFragment fragment;

        CatVideoHandler (CatVideoFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        @SuppressLint({"HandlerLeak"})
        public void handleMessage(Message message)
        {
            if (message.what == 0)
            {
                fragment.stateText.setText(fragment.getStateDescription(fragment.activity, message.arg1));
                fragment.recLayout.setVisibility(message.arg2 == 1 ? View.VISIBLE : View.GONE);
            } else
            if (message.what != 291 && message.what != 292 && message.what == 1)
            {
                // alarm frames (what == 1) are not handled here
            }
            super.handleMessage(message);
        }
    }
