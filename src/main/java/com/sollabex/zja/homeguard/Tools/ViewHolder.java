/*
 * Caches one list row's header, name and number views between bindings.
 */
package com.sollabex.zja.homeguard.Tools;

import android.widget.TextView;

public class ViewHolder {
    public TextView catalogView;
    public TextView nameView;
    public TextView numberView;
}
