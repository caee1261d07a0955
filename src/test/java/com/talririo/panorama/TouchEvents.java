package com.talririo.panorama;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/** Touch events as a finger makes them, for the panorama, fisheye and YUV view tests. */
public class TouchEvents {

    /** Sends one event at time ms (from the gesture's start) with a pointer at each x, y pair. */
    public static void touch(View view, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The second finger's down and up action. */
    private static int second(int action) {
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** One finger from (x1, y1) to (x2, y2) in two steps. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, 0, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, 100, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, 200, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, 1000, MotionEvent.ACTION_UP, x2, y2);
    }

    /** Two fingers on a horizontal line through y, spread from the first span to the last. */
    public static void pinch(View view, float centreX, float y, float... spans) {
        touch(view, 0, MotionEvent.ACTION_DOWN, centreX - spans[0] / 2, y);
        touch(view, 10, second(MotionEvent.ACTION_POINTER_DOWN), centreX - spans[0] / 2, y, centreX + spans[0] / 2, y);
        for (int i = 1; i < spans.length; i++) {
            touch(view, 10 + 20 * i, MotionEvent.ACTION_MOVE, centreX - spans[i] / 2, y, centreX + spans[i] / 2, y);
        }
        float last = spans[spans.length - 1];
        touch(view, 500, second(MotionEvent.ACTION_POINTER_UP), centreX - last / 2, y, centreX + last / 2, y);
        touch(view, 510, MotionEvent.ACTION_UP, centreX - last / 2, y);
    }
}
