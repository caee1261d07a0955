/*
 * Dispatches every tap on the cat-eye video screen by view id: the add popup, hiding and showing
 * the control bar, starting and stopping the stream, snapshots, recording, audio, and the unlock,
 * binding and device-manager screens. State lives in the fragment's fields (controlsShown,
 * recording, soundOn, blinkCount), so the handlers and runnables that read them see each change.
 * Record, snapshot, voice and unlock act only while fragment.isPlaying() is true, and otherwise
 * they show the no_live toast.
 */
package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.DeviceManagerActivity;
import com.sollabex.zja.homeguard.activity.bindguide.SelectDeviceActivity;
import com.sollabex.zja.homeguard.util.FileNameUtils;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StorageUtil;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.Date;

class CatVideoClickListener
        implements android.view.View.OnClickListener
    {
        final CatVideoFragment fragment;

        CatVideoClickListener(CatVideoFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
            case R.id.iv_add:
                fragment.showPopup(view);
                // Dims the window to half alpha while the popup is open, and PopupDismissListener
                // sets it back to 1.0 when the popup closes.
                fragment.setWindowAlpha(0.5F);
                break;

            case R.id.iv_live:
                // Hiding the control bar fades it out and slides it 70 px down over 1.5 s, and
                // showing reverses this in 1 s. setFillAfter keeps the end state because the view
                // itself never moves.
                if (fragment.controlsShown)
                {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                    alphaAnimation.setDuration(1500L);
                    animationSet.addAnimation(alphaAnimation);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 70F);
                    translateAnimation.setDuration(1500L);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setFillAfter(true);
                    fragment.playLayout.startAnimation(animationSet);
                    fragment.controlsShown = false;
                    // An animation moves only the drawn image, so the bar's buttons would still
                    // take taps at their old place. For that reason, clickability is switched off
                    // together with the hide.
                    fragment.setControlsClickable(false);
                } else
                {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                    alphaAnimation.setDuration(1000L);
                    animationSet.addAnimation(alphaAnimation);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 70F, 0.0F);
                    translateAnimation.setDuration(1000L);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setFillAfter(true);
                    fragment.playLayout.startAnimation(animationSet);
                    fragment.controlsShown = true;
                    fragment.setControlsClickable(true);
                }
                break;

            case R.id.iv_play:
                // Swaps the play button for the loading view before the request.
                // DeviceOnlineCallback swaps them back if the device is offline, and
                // DoorPwdCallback runs the same three steps for a pending call.
                fragment.playButton.setVisibility(View.GONE);
                fragment.loadingView.setVisibility(View.VISIBLE);
                // Makes liveButton clickable for the stream being started, and tv_stop turns it
                // off again.
                fragment.liveButton.setClickable(true);
                fragment.requestPower();
                break;

            case R.id.ll_lock:
                if (fragment.isPlaying())
                {
                    fragment.showUnlockDialog();
                } else
                {
                    ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.no_live));
                }
                break;

            case R.id.ll_noBind:
            {
                Intent intent = new Intent(fragment.activity, SelectDeviceActivity.class);
                fragment.startActivity(intent);
                break;
            }

            case R.id.tv_device_manager:
            {
                Intent intent = new Intent(fragment.activity, DeviceManagerActivity.class);
                // Passes the plain door password DoorPwdCallback caches (the old one a change sends).
                intent.putExtra("pwd", PrefsUtil.getString(fragment.activity, "doorPwd" + fragment.currentDevice.getSn(), "admin"));
                fragment.startActivity(intent);
                break;
            }

            case R.id.tv_full:
                fragment.toggleFullScreen();
                break;

            case R.id.tv_record:
                if (fragment.isPlaying())
                {
                    // 17 digits, the name LocalFileActivity's video list parses.
                    String videoName = FileNameUtils.toFileName(new Date()) + ".mp4";
                    String videoDir = StorageUtil.getInstance().getVideoDir().getAbsolutePath();
                    if (fragment.recording)
                    {
                        // Stopping turns off player recording and resets the chronometer base to
                        // now. It also cancels the pending blink and zeroes blinkCount, so on the
                        // next recording the first BlinkRunnable run (count 1, odd) shows the red
                        // dot.
                        fragment.recLayout.setVisibility(View.GONE);
                        fragment.recording = false;
                        fragment.playerCore.SetSnapVideo(false);
                        ToastUtil.showToast(fragment.activity, fragment.getString(R.string.record_success) + videoDir);
                        fragment.recordText.setText(fragment.getString(R.string.record));
                        fragment.recordTimer.stop();
                        fragment.recordTimer.setBase(SystemClock.elapsedRealtime());
                        fragment.timerHandler.removeCallbacks(fragment.timerRunnable);
                        fragment.blinkCount = 0;
                    } else
                    {
                        fragment.lastClickTime = System.currentTimeMillis();
                        // CameraPollThread also reports the player's recording flag every 500 ms,
                        // and CatVideoHandler sets recLayout from that flag. The badge therefore
                        // follows the player as well as this toggle.
                        fragment.recLayout.setVisibility(View.VISIBLE);
                        // The path, with a trailing "/", is set before SetSnapVideo(true) turns
                        // recording on. The file becomes videoDir + "/" + 17 digits + ".mp4".
                        fragment.playerCore.SetVideoPath(videoDir + "/", videoName);
                        fragment.playerCore.SetSnapVideo(true);
                        fragment.recording = true;
                        fragment.recordText.setText(fragment.getString(R.string.stop));
                        // The "%s" format shows only the elapsed time, and setting the base to now
                        // makes the chronometer count from zero.
                        fragment.recordTimer.setFormat("%s");
                        fragment.recordTimer.setBase(SystemClock.elapsedRealtime());
                        fragment.recordTimer.start();
                        // The first blink comes 1 s after the start, and BlinkRunnable then
                        // reposts itself every 500 ms, so the dot toggles twice a second until
                        // stop removes the callback.
                        fragment.timerHandler.postDelayed(fragment.timerRunnable, 1000L);
                    }
                } else
                {
                    ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.no_live));
                }
                break;

            case R.id.tv_snap:
                if (fragment.isPlaying())
                {
                    // 17 digits and .jpeg, the name LocalFileActivity's picture list parses.
                    String pictureName = FileNameUtils.toFileName(new Date()) + ".jpeg";
                    String pictureDir = StorageUtil.getInstance().getPictureDir().getAbsolutePath();
                    // Uses the same naming and trailing "/" as recording, and sets the path before
                    // SetSnapPicture(true) switches on the player's picture snap.
                    fragment.playerCore.SetAlbumPath(pictureDir + "/", pictureName);
                    fragment.playerCore.SetSnapPicture(true);
                    ToastUtil.showToast(fragment.activity, fragment.getString(R.string.snap_success) + pictureDir);
                } else
                {
                    ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.no_live));
                }
                break;

            case R.id.tv_stop:
                // Reverses iv_play: the control-bar toggle stops taking taps and the bar is hidden
                // before stopVideo.
                fragment.liveButton.setClickable(false);
                fragment.playLayout.setVisibility(View.GONE);
                fragment.stopVideo();
                break;

            case R.id.tv_voice:
                if (fragment.isPlaying())
                {
                    // soundOn is true while audio is on, and each tap flips it and swaps the
                    // icon. setBounds is needed because setCompoundDrawables uses the drawable's
                    // current bounds, unlike the WithIntrinsicBounds variant.
                    if (fragment.soundOn)
                    {
                        fragment.playerCore.CloseAudio();
                        fragment.soundOn = false;
                        Drawable drawable = fragment.getResources().getDrawable(R.drawable.voice_close);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        fragment.voiceText.setCompoundDrawables(null, drawable, null, null);
                    } else
                    {
                        fragment.playerCore.OpenAudio();
                        fragment.soundOn = true;
                        Drawable drawable = fragment.getResources().getDrawable(R.drawable.voice_open);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        fragment.voiceText.setCompoundDrawables(null, drawable, null, null);
                    }
                } else
                {
                    ToastUtil.showToast(fragment.activity, fragment.activity.getString(R.string.no_live));
                }
                break;

            default:
                break;
            }
        }
    }
