/*
 * Inflates a static layout and nothing else. Unlike its sibling message fragments, it loads no
 * data and keeps no list or refresh handling.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.zja.homeguard.R;

public class ExceptionMsgFragment extends Fragment {

    private Activity activity;
    private View rootView;

    public ExceptionMsgFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so the container adds the returned view itself.
        this.rootView = inflater.inflate(R.layout.fragment_exception_msg, container, false);
        return this.rootView;
    }
}
