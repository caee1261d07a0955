/*
 * Draws A–Z and # as a vertical index and turns touches on it into letter selections.
 * dispatchTouchEvent maps the touch's y to one of the equal slots. When the slot changes, it tells
 * the listener, shows the letter in the hint view and redraws so onDraw highlights it. Lifting the
 * finger hides the hint but keeps the last letter highlighted. The hint view and listener are
 * optional and are used only when set.
 */
package com.sollabex.zja.homeguard.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {

	/**
	 * The order and count here define both the drawn slots and the touch mapping; '#' matches the
	 * sort letter SortActivity gives contacts whose pinyin does not start with A–Z.
	 */
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
		"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
		"U", "V", "W", "X", "Y", "Z", "#" };
	
	private LetterChangeListener listener;

	/**
	 * -1 means nothing is selected yet, so the first touch always counts as a change.
	 */
	private int selectedIndex = -1;
	
	private Paint paint = new Paint();

	private TextView letterHint;


	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHintView(TextView hintView) {
		this.letterHint = hintView;
	}

	public void setOnLetterChangeListener(
			LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();						
		final int currentIndex = selectedIndex;	
		final LetterChangeListener listener = this.listener;	
		// y is scaled to a slot index, e.g. y 310 on a 540 px bar gives 310/540*27 ≈ 15.5,
		// truncated to 15, the letter P; indices past 26, from touches below the view, are ignored
		// below.
		final int letterIndex = (int) (y / getHeight() * LETTERS.length);		

		switch (action) {
		case MotionEvent.ACTION_UP:
			// The background is made transparent on lifting and on every other action alike.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			if (letterHint != null) {
				letterHint.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			// Moves within the same slot do nothing, so the listener fires once per letter
			// entered.
			if (currentIndex != letterIndex) {
				if (letterIndex >= 0 && letterIndex < LETTERS.length) {

					if (listener != null) {
						listener.onLetterChanged(LETTERS[letterIndex]);
					}

					if (letterHint != null) {
						letterHint.setText(LETTERS[letterIndex]);
						letterHint.setVisibility(View.VISIBLE);
					}

					selectedIndex = letterIndex;
					invalidate();				}
			}
			break;
		}
		// Returning true claims every event, so the bar keeps receiving the moves and the final up
		// of a drag.
		return true;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = getHeight();	
		int width = getWidth();		
		// Integer division, e.g. 550 px gives 20 px slots with 10 px left unused at the bottom.
		int singleHeight = height / LETTERS.length;
		
		canvas.drawColor(Color.argb(0, 0, 0, 0));

		for (int index = 0; index < LETTERS.length; index++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			
			// select the letter color
			if (index == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(LETTERS[index]) / 2;
			// The text baseline sits at the bottom of each slot, e.g. index 0 at y 20 with 20 px
			// slots.
			float yPos = singleHeight * index + singleHeight;
			canvas.drawText(LETTERS[index], xPos, yPos, paint);
			// The paint is reset on each pass so the selected letter's color and fake bold do not
			// carry over; the loop sets the other properties again at the top.
			paint.reset();
		}
	}

}
