/*
 * Opens LocalFileActivity from the fragment on any click, whatever the view, so one instance can
 * serve every entry that leads to the saved videos and pictures.
 */
package com.sollabex.zja.homeguard.fragment;

import android.content.Intent;
import android.view.View;

import com.sollabex.zja.homeguard.activity.LocalFileActivity;

class LocalFileClickListener
        implements android.view.View.OnClickListener
    {
        final FileFragment fragment;

        LocalFileClickListener(FileFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(fragment.activity, LocalFileActivity.class);
            fragment.startActivity(intent);
        }
    }
