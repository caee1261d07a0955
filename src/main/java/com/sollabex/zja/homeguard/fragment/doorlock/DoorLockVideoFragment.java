/*
 * Shows a door lock's live video inside a fragment. onCreate keeps the host screen awake.
 * onCreateView inflates the layout and inserts a rendering SurfaceView into the video container.
 * The click listener then calls startPlay or stopPlay depending on isPlaying. startPlay checks the
 * network, takes the cid of the last bound lock, starts the stream and points remote rendering at
 * the surface. stopPlay detaches rendering and stops that same cid, and isPlaying guards both so
 * each acts only once per play cycle.
 */
package com.sollabex.zja.homeguard.fragment.doorlock;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.application.MyApplication;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.talririo.ex.JfgException;
import com.talririo.jfgapp.jni.JfgAppCmd;
import com.talririo.utils.JfgNetUtils;

import org.webrtc.videoengine.e;

/**
 * 名称 ：门锁视频界面
 */

public class DoorLockVideoFragment extends Fragment{

    Activity activity;                  //宿主Activity
    View rootView;

    /*==================== data ====================*/
    boolean isPlaying = false;          //是否正在播放视频
    String cid;                         //正在播放的门锁

    /*==================== view ====================*/
    private LinearLayout noBindLayout;
    private RelativeLayout videoLayout;
    private Button playButton;
    SurfaceView surfaceView;       //用于显示视频画面

    /*==================== listener ====================*/
    View.OnClickListener clickListener = new DoorLockVideoClickListener(this);

    /*==================== 初始化 ====================*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The flag is set on the host Activity's window, so it affects the whole screen, not only
        // this fragment.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_doorlock_video, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        noBindLayout = (LinearLayout) rootView.findViewById(R.id.ll_noBind);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_video);
        playButton = (Button) rootView.findViewById(R.id.btn_play);
        // The activity field must already be set by onCreate, which the fragment lifecycle runs
        // before onCreateView.
        surfaceView = e.a(activity, true);
        // Index 0 makes the surface the first child, so it draws beneath the views already in the
        // container.
        videoLayout.addView(surfaceView,0);
        // Both views share one listener, which tells them apart by view id.
        noBindLayout.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        // Playback renders into this view's surface, so it ends with the view.
        stopPlay();
        super.onDestroyView();
    }

    /*==================== 自定义方法 ====================*/

    final void startPlay() throws JfgException {
        int netType = JfgNetUtils.getInstance(getContext()).getNetType();
        // Only the value -1 takes the toast branch; any other network type goes on to start
        // playback.
        if (netType == -1) {
            ToastUtil.showToast(activity, "phone is not netWork or client is offline!");
        } else if (!isPlaying) {
            // The lock bound last (MyApplication.bindDev, saved by BindStep2Activity); stopPlay
            // stops the same cid.
            cid = MyApplication.bindDev == null ? null : MyApplication.bindDev.cid;
            try{
                // When no lock has been bound, cid is null and is still passed to playVideo.
                int result = JfgAppCmd.getInstance().playVideo(cid);
                JfgAppCmd.getInstance().enableRenderSingleRemoteView(true, surfaceView);
                // The raw result code is shown as text; for example a result of 0 appears as the
                // toast "0".
                ToastUtil.showToast(activity,result+"");
            }catch (JfgException e){
                e.printStackTrace();
            }
            // Set after the try, so a failed playVideo call still counts as playing and the next
            // tap goes to stopPlay.
            isPlaying = true;
        }
    }

    final void stopPlay(){
        if (isPlaying) {
            try{
                // Rendering is detached before the stream is stopped, the reverse of startPlay's
                // order. An exception from either call is printed and still falls through to clear
                // isPlaying.
                JfgAppCmd.getInstance().enableRenderSingleRemoteView(false, null);
                JfgAppCmd.getInstance().stopPlay(cid);
            }catch (JfgException e){
                e.printStackTrace();
            }
            isPlaying = false;
        }
    }
}
