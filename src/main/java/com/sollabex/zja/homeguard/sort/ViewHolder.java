/*
 * Holds one row's child views in the row's tag so recycled rows skip findViewById.
 */
package com.sollabex.zja.homeguard.sort;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {
	TextView catalogView;
	TextView titleView;
	TextView phoneView;
	Button inviteButton;
}
