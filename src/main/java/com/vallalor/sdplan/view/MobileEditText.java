/*
 * Formats an 11-digit mobile number in groups of 3, 4 and 4 through DigitGroupEditText, and
 * reports the bare digits to an optional JYQTextWatch after every rebuild.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机号输入框：按 3 4 4 位分组显示，如 "138 0013 8000"
 */
public class MobileEditText extends DigitGroupEditText {
    /**
     * Optional; while it is null, no one is notified.
     */
    private JYQTextWatch jyqTextWatch;

    public MobileEditText(Context context) {
        super(context);
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean spaceBefore(int i) {
        // Spaces go before digit indexes 3 and 7, so "12345678901" becomes "123 4567 8901".
        return i == 3 || i == 7;
    }

    @Override
    protected int maxLength() {
        // 11位数字加两个空格
        return 13;
    }

    @Override
    protected void onDigitsChanged() {
        if (jyqTextWatch != null) {
            // This fires after every rebuild, even when the digits did not change.
            jyqTextWatch.onTextChanged(getMobileNo());
        }
    }

    /**
     * 手机号，只含数字
     */
    public String getMobileNo() {
        return getDigits();
    }

    /**
     * 文字变化时回调手机号（只含数字）
     */
    public void setJyqTextWatch(JYQTextWatch jyqTextWatch) {
        this.jyqTextWatch = jyqTextWatch;
    }
}
