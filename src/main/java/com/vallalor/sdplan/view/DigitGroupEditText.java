/*
 * Keeps a number field in grouped form. After every edit a TextWatcher strips non-digits and
 * rebuilds the text with a space wherever the subclass's spaceBefore asks for one. It then puts
 * the cursor back after the same count of digits. Subclasses supply spaceBefore and maxLength and
 * may react in onDigitsChanged, which runs after each rebuild.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 数字输入框：数字按组以空格分开显示，取值时只含数字；分组和长度由子类定
 */
abstract class DigitGroupEditText extends EditText {
    // 正在重排文字，忽略由此引起的变化
    private boolean formatting = false;
    // 本次删除的是否只是一个空格
    private boolean deletedSpace = false;

    DigitGroupEditText(Context context) {
        super(context);
        init();
    }

    DigitGroupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    DigitGroupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Digits and the grouping spaces are accepted; the soft keyboard shows numbers.
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // maxLength() runs here, inside the base constructor and before subclass fields are
        // assigned, so overrides must return a constant.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength())});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This is recorded before the change because afterTextChanged can no longer see
                // the removed character; it is true only when the user deletes exactly one space,
                // never for this watcher's own rewrite.
                deletedSpace = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ';
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires this watcher again, and the flag makes that nested call
                // return at once.
                if (formatting) {
                    return;
                }
                formatting = true;
                String text = s.toString();
                String digits = text.replaceAll("[^0-9]", "");
                // The cursor stays after the same number of digits.
                int digitsBefore = text.substring(0, Math.max(0, Math.min(getSelectionStart(), text.length())))
                        .replaceAll("[^0-9]", "").length();
                // Deleting a space deletes the digit before it instead.
                if (deletedSpace && digitsBefore > 0) {
                    // Example with card grouping: in "1234 5" with the cursor after the space,
                    // backspace leaves "12345" with digitsBefore 4; the '4' is dropped, giving
                    // "1235" with the cursor after "123".
                    digits = digits.substring(0, digitsBefore - 1) + digits.substring(digitsBefore);
                    digitsBefore--;
                }
                deletedSpace = false;
                StringBuilder formatted = new StringBuilder();
                int cursor = 0;
                for (int i = 0; i < digits.length(); i++) {
                    if (spaceBefore(i)) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                    // The cursor lands right after the digitsBefore-th digit, so a space added
                    // before the next digit stays to the right of the cursor; with digitsBefore 0
                    // the cursor stays at 0.
                    if (i < digitsBefore) {
                        cursor = formatted.length();
                    }
                }
                // The text is written back only when it changed, which avoids a needless edit.
                if (!formatted.toString().equals(text)) {
                    s.replace(0, s.length(), formatted);
                }
                setSelection(Math.min(cursor, s.length()));
                formatting = false;
                // This is called after formatting is cleared, so a subclass reading getDigits()
                // sees the final text.
                onDigitsChanged();
            }
        });
    }

    /**
     * 第i位数字（从0起）前是否加空格
     */
    protected abstract boolean spaceBefore(int i);

    /**
     * 含空格的最大长度
     */
    protected abstract int maxLength();

    /**
     * 重排后回调
     */
    protected void onDigitsChanged() {
    }

    /**
     * 输入的数字，不含空格
     */
    protected String getDigits() {
        return getText().toString().replaceAll("[^0-9]", "");
    }
}
