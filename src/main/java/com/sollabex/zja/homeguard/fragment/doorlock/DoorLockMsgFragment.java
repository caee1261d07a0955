/*
 * Shows the door-lock message screen, which here holds only the ll_noBind prompt. onCreate caches
 * the host activity and turns on FLAG_KEEP_SCREEN_ON; DoorLockMsgClickListener later uses that
 * cached activity as its Intent context. onCreateView then inflates fragment_doorlock_msg and
 * wires ll_noBind to that listener.
 */
package com.sollabex.zja.homeguard.fragment.doorlock;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sollabex.zja.homeguard.R;

/**
 * 名称 ：门锁消息界面
 */

public class DoorLockMsgFragment extends Fragment{

    Activity activity;                  //宿主Activity
    View rootView;

    /*==================== view ====================*/
    private LinearLayout noBindLayout;

    /*==================== listener ====================*/
    View.OnClickListener clickListener = new DoorLockMsgClickListener(this);

    /*==================== 初始化 ====================*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The flag goes on the host activity's window, so it covers the whole screen, not only
        // this fragment's views.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_doorlock_msg, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        noBindLayout = (LinearLayout) rootView.findViewById(R.id.ll_noBind);
        // The prompt is shown unconditionally; no binding state is checked here.
        noBindLayout.setVisibility(View.VISIBLE);
        noBindLayout.setOnClickListener(clickListener);
    }


}
