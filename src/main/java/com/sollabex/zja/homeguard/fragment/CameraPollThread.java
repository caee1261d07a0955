/*
 * Polls the player every 500 ms on its own thread for as long as the static
 * CatVideoFragment.isForeground stays true, and passes the results to messageHandler. Each round
 * sends a what 0 message with the player state in arg1 and the recording flag in arg2, then a what
 * 1 message for any alarm frame. The thread sleeps before each poll, so the first report comes
 * after 500 ms, and clearing isForeground ends the loop within one sleep.
 */
package com.sollabex.zja.homeguard.fragment;

import android.os.Message;

import com.Player.Source.TAlarmFrame;

class CameraPollThread extends Thread
    {
        final CatVideoFragment fragment;

        CameraPollThread(CatVideoFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void run()
        {
            try
            {
                while (CatVideoFragment.isForeground)
                {
                    Thread.sleep(500L);
                    Message stateMessage = new Message();
                    stateMessage.what = 0;
                    stateMessage.arg1 = fragment.playerCore.PlayCoreGetCameraPlayerState();
                    if (fragment.playerCore.GetIsSnapVideo())
                    {
                        // Otherwise arg2 stays 0, since a new Message starts with zeroed fields,
                        // and CatVideoHandler then hides recLayout.
                        stateMessage.arg2 = 1;
                    }
                    fragment.messageHandler.sendMessage(stateMessage);
                    TAlarmFrame alarmFrame = fragment.playerCore.CameraGetAlarmInfo();
                    if (alarmFrame != null)
                    {
                        Message alarmMessage = Message.obtain(fragment.messageHandler, 1, alarmFrame);
                        fragment.messageHandler.sendMessage(alarmMessage);
                    }
                }
            }
            catch (Exception exception)
            {
                // polling stops silently on interruption or player errors
            }
        }
    }
