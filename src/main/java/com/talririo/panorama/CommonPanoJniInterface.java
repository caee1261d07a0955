package com.talririo.panorama;

import android.graphics.Bitmap;

/**
 * What CommonPanoramicView asks of a panorama renderer (360 or 720). The surface and draw calls
 * run on the GL thread.
 */
public interface CommonPanoJniInterface {

    void onSurfaceCreated();

    void onSurfaceChanged(int w, int h);

    void onDraw_gl();

    void loadImage(Bitmap bitmap);

    void setOrientation(int orientation);

    void onDoubleTap(float focusX, float focusY);

    void onDeviceMotionChanged(float x, float y, float z, float w);

    void onTouchBegin();

    void onTouchEnd();

    void onPan(float x1, float y1, float x2, float y2, float dx, float dy);

    void onFling(float vx, float vy);

    void onPinch(float focusX, float focusY, float scale);

    void onFirstFrameEvent();
}
