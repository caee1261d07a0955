package com.sollabex.zja.homeguard.fragment;

import android.os.Handler;
import android.os.Message;

import com.sollabex.zja.homeguard.util.PasswordHasher;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;

/**
 * Starts the P2P stream with the in-memory hashed password. When that is empty, it hashes the
 * per-device door password DoorPwdCallback cached.
 */
class PlayP2PHandler extends Handler
    {
        final CatVideoFragment fragment;

        PlayP2PHandler (CatVideoFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message message)
        {
            if (!StringUtils.isEmpty(fragment.sipPwd))
            {
                fragment.playerCore.PlayP2P(fragment.currentDevice.getSn(), "admin", fragment.sipPwd, 0, 1);
            } else
            {
                // fall back to the cached door password
                String doorPwd = PrefsUtil.getString(fragment.activity, "doorPwd" + fragment.currentDevice.getSn(), "");
                fragment.playerCore.PlayP2P(fragment.currentDevice.getSn(), "admin", PasswordHasher.hash(doorPwd), 0, 1);
            }
            super.handleMessage(message);
        }
    }
