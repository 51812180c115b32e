/*
 * Accepts up to 18 characters of digits and X or x, and keeps the system keyboard from appearing.
 * In its place it makes a KeyboardView supplied by the caller visible whenever the field gains
 * focus or a touch on it ends. This class only ever makes that view visible; it never hides it.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 身份证号输入框：不弹出系统键盘，获得焦点或被点击时显示自定义的身份证键盘（数字和X）
 */
public class IDCardEditText extends EditText {
    // 身份证号18位
    private static final int MAX_LENGTH = 18;
    /**
     * Null until setKeyboardView is called; while it is null, showKeyboard does nothing.
     */
    private KeyboardView keyboardView;

    public IDCardEditText(Context context) {
        super(context);
        init();
    }

    public IDCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IDCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The custom keyboard types into this field, so the system one stays hidden.
        setShowSoftInputOnFocus(false);
    }

    /**
     * 设置自定义键盘：本输入框获得焦点或被点击时显示它
     */
    public void setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        // If focus arrived before the view was set, onFocusChanged had nothing to show, so the
        // keyboard is shown now.
        if (hasFocus()) {
            showKeyboard();
        }
    }

    /**
     * 身份证号
     */
    public String getIDCardNo() {
        // The text is returned as typed, so a lowercase x stays lowercase.
        return getText().toString();
    }

    private void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyboard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacting to ACTION_UP means a tap on a field that is already focused, which causes no
        // focus change, still brings the keyboard back.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            showKeyboard();
        }
        return super.onTouchEvent(event);
    }
}
