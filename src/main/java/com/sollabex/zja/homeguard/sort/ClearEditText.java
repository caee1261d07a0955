/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch on that icon ends. It listens to its own focus and text changes to
 * toggle the icon. setClearIconVisible swaps only the right compound drawable, keeping the left,
 * top and bottom ones. onTouchEvent hit-tests the icon's horizontal band and still passes every
 * event to EditText, so normal editing keeps working.
 */
package com.sollabex.zja.homeguard.sort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sollabex.zja.homeguard.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    
    
    public ClearEditText(Context context) {
        this(context, null);
    }


    public ClearEditText(Context context, AttributeSet attrs) {

        // Passing editTextStyle keeps the platform's default EditText look; both shorter
        // constructors end here, so init runs once per instance.
        this(context, attrs, android.R.attr.editTextStyle);
    }


    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Index 2 is the right drawable: one set in XML becomes the clear icon, otherwise the
        // bundled image is used.
        clearDrawable = this.getCompoundDrawables()[2];

        // 获取X的图标
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
        }
        
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing without them.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    /**
     * 清除图标 显示和隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The other three drawables are read back and passed in again, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    
    /**
     * 焦点变化
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
        	//getText().length() when get focus and edit textlength larger zero show button or not
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

        // The icon follows the text length, e.g. deleting the last character hides it; this also
        // runs without focus, such as after setText.
        setClearIconVisible(s.length() > 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * 在右侧清除图标上抬起手指时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The hit test runs only while the icon is shown, so touches at the right edge do nothing
        // when it is hidden.
        if (getCompoundDrawables()[2] != null) {

            // The hit band spans the icon's intrinsic width and ends at the right padding, e.g.
            // width 400, padding 10 and icon 40 give x between 350 and 390; vertical position is
            // not checked.
            boolean tappedX = event.getX() > (getWidth()
                    - getPaddingRight() - clearDrawable.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));

            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.setText("");
                }
            }
        }

        // Every event is passed on, so a tap on the icon also moves the cursor or raises the
        // keyboard as usual.
        return super.onTouchEvent(event);
    }
}
