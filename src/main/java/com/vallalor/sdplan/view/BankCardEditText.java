/*
 * Sets up DigitGroupEditText for card numbers: a space before every fourth digit, and a length cap
 * of 23 characters that counts the spaces.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 银行卡号输入框：每4位一组，以空格分开显示，如 "6222 0212 3456 7890"
 */
public class BankCardEditText extends DigitGroupEditText {

    public BankCardEditText(Context context) {
        super(context);
    }

    public BankCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean spaceBefore(int i) {
        // Index 0 is excluded, so the text never starts with a space; digits 4, 8, 12 and 16 get
        // one, which gives 19 digits four spaces.
        return i > 0 && i % 4 == 0;
    }

    @Override
    protected int maxLength() {
        // 19位数字加四个空格
        return 23;
    }

    /**
     * 银行卡号，只含数字
     */
    public String getBankCardNo() {
        return getDigits();
    }
}
