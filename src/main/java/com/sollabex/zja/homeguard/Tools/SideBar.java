/*
 * Draws a vertical strip of 28 labels, "*", A to Z and "#", each in an equal slice of the view
 * height, and turns touches into label changes. A touch or drag reports a label to the listener
 * and shows it in the optional dialog view only when the slice index changes; lifting the finger
 * clears the highlight and hides the dialog.
 */
package com.sollabex.zja.homeguard.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    public static String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private TextView dialogView;
    /**
     * Index of the highlighted label, or -1 when no touch is active; onDraw reads it to pick the
     * highlight color.
     */
    private int lastIndex = -1;
    private Paint paint = new Paint();
    private SectionListener letterListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDialogView(TextView dialogView) {
        this.dialogView = dialogView;
    }

    public void setLetterListener(SectionListener letterListener) {
        this.letterListener = letterListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int currentIndex = lastIndex;
        SectionListener listener = letterListener;
        // The touch height is scaled to a slice index: with a 560-pixel view and y of 100, 100 /
        // 560 * 28 gives 5, the "E" label.
        int wantIndex = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.WHITE);
                // Resetting to -1 makes the next touch report its label even when it is the same
                // one as before.
                lastIndex = -1;
                invalidate();
                if (dialogView != null) {
                    dialogView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (currentIndex != wantIndex) {
                    // Touches above or below the view give indices outside 0 to 27 and are
                    // ignored, leaving the last label in place.
                    if (wantIndex >= 0 && wantIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[wantIndex]);
                        }
                        if (dialogView != null) {
                            dialogView.setText(LETTERS[wantIndex]);
                            dialogView.setVisibility(View.VISIBLE);
                        }
                        lastIndex = wantIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the later move and up events of the gesture coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = height * 1.0f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(0x17, 0x7a, 0x7e));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            if (i == lastIndex) {
                paint.setColor(Color.BLUE);
                paint.setFakeBoldText(true);
            }
            // Each label is centred horizontally with its baseline at the bottom of its slice:
            // with 20-pixel slices, "A" at index 1 is drawn at y 40.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Resetting clears the fake-bold flag so the highlight does not carry over to the next
            // label.
            paint.reset();
        }
    }
}
