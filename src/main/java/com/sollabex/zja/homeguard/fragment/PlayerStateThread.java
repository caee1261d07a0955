/*
 * Polls fragment.player once a second while fragment.alive is true, and posts its state as the
 * what of a message to progressHandler. Nothing is sent until ready is set and a player exists,
 * but the loop keeps sleeping meanwhile. Clearing alive ends the loop after the current sleep,
 * while an interrupt is printed and the loop goes on.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Message;

class PlayerStateThread extends Thread
    {
        final PictureSlideFragment fragment;

        PlayerStateThread(PictureSlideFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            while (fragment.alive)
            {
                if (fragment.ready && fragment.player != null)
                {
                    int state = fragment.player.GetPlayerState();
                    Message message = fragment.progressHandler.obtainMessage();
                    message.what = state;
                    fragment.progressHandler.sendMessage(message);
                }
                try
                {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }
        }
    }
