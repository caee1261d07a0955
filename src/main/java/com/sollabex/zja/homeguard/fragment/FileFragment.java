/*
 * Shows one tappable row leading to the files saved on this phone. Its click listener is given
 * this fragment, so it can reach the activity field set in onCreate.
 */
package com.sollabex.zja.homeguard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollabex.zja.homeguard.R;

/**
 * 文件: the entry to the pictures and videos saved on this phone (LocalFileActivity).
 */
public class FileFragment extends Fragment {

    Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once the fragment is attached, so getActivity() is set here and stays
        // available to the click listener after onCreateView.
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file, container, false);
        rootView.findViewById(R.id.rl_file).setOnClickListener(new LocalFileClickListener(this));
        return rootView;
    }
}
