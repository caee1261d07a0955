/*
 * Receives snapshot bitmaps from takeSnapshot and forwarded single taps from CommonPanoramicView.
 */
package com.talririo.panorama;

import android.graphics.Bitmap;

public interface CommonPanoramicView$PanoramaEventListener {
	public void onSnapshot(Bitmap bitmap, boolean extra_tag);

	public void onSingleTap(float screenX, float screenY);
}
