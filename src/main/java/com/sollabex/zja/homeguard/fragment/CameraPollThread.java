/*
 * Polls the cat-eye player in the background while the static isForeground flag holds. Every 500
 * ms it sends the player state to messageHandler as a what-0 message, and sends any alarm frame
 * the player returns as a what-1 message. Any exception, including an interrupt during the sleep,
 * ends the loop for good.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Message;

import com.Player.Source.TAlarmFrame;

class CameraPollThread extends Thread
    {
        final CatVideoFragment fragment;

        CameraPollThread(CatVideoFragment catvideofragment)
        {
            super();
            fragment = catvideofragment;
        }

        @Override
        public void run()
        {
            try
            {
                // The flag is read on each pass, so clearing it stops the thread within about one
                // sleep, after one last state message at most.
                while (CatVideoFragment.isForeground)
                {
                    Thread.sleep(500L);
                    Message message1 = new Message();
                    message1.what = 0;
                    message1.arg1 = fragment.playerCore.PlayCoreGetCameraPlayerState();
                    if (fragment.playerCore.GetIsSnapVideo())
                    {
                        // arg2 becomes 1 only while the player reports snap-video recording.
                        // Otherwise it stays 0 from the new Message, and the handler then hides
                        // the record layout.
                        message1.arg2 = 1;
                    }
                    fragment.messageHandler.sendMessage(message1);
                    TAlarmFrame talarmframe = fragment.playerCore.CameraGetAlarmInfo();
                    if (talarmframe != null)
                    {
                        Message message = Message.obtain(fragment.messageHandler, 1, talarmframe);
                        fragment.messageHandler.sendMessage(message);
                    }
                }
            }
            catch (Exception exception)
            {
                // polling stops silently on interruption or player errors
            }
        }
    }
