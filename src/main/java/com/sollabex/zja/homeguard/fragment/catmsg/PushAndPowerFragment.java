/*
 * Shows two tappable rows, and both open PushAndPowerActivity; they differ only in the position
 * extra they send. The fragment registers itself as the click listener for both rows in
 * onCreateView and builds the intent in onClick.
 */
package com.sollabex.zja.homeguard.fragment.catmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.PushAndPowerActivity;

public class PushAndPowerFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    private RelativeLayout pushMsgLayout, powerMsgLayout;

    /**
     * Taken in onCreate and used as the context for the intent and for starting the activity.
     */
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pager_push_power, container, false);

        pushMsgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pushMsg);
        powerMsgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_powerMsg);

        pushMsgLayout.setOnClickListener(this);
        powerMsgLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The intent is built for every click, but only the two row ids start it; clicks on other
        // views do nothing.
        Intent intent = new Intent(activity, PushAndPowerActivity.class);

        switch (view.getId()) {
            case R.id.rl_pushMsg:
                // The push row sends position 0 and the power row sends 1; both send type
                // "fragment".
                intent.putExtra("position", 0);
                intent.putExtra("type", "fragment");
                activity.startActivity(intent);
                break;
            case R.id.rl_powerMsg:
                intent.putExtra("position", 1);
                intent.putExtra("type", "fragment");
                activity.startActivity(intent);
                break;
        }
    }
}
