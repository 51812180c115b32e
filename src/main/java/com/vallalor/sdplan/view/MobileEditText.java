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
 * 手机号输入框：按 3 4 4 位分组显示，如 "138 0013 8000"
 */
public class MobileEditText extends EditText {
    // 11位数字加两个空格
    private static final int MAX_LENGTH = 13;
    private JYQTextWatch jyqTextWatch;
    // 正在重排文字，忽略由此引起的变化
    private boolean formatting = false;
    // 本次删除的是否只是一个空格
    private boolean deletedSpace = false;

    public MobileEditText(Context context) {
        super(context);
        init();
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Digits and the grouping spaces are accepted; the soft keyboard shows numbers.
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deletedSpace = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ';
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
                    digits = digits.substring(0, digitsBefore - 1) + digits.substring(digitsBefore);
                    digitsBefore--;
                }
                deletedSpace = false;
                StringBuilder formatted = new StringBuilder();
                int cursor = 0;
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                    if (i < digitsBefore) {
                        cursor = formatted.length();
                    }
                }
                if (!formatted.toString().equals(text)) {
                    s.replace(0, s.length(), formatted);
                }
                setSelection(Math.min(cursor, s.length()));
                formatting = false;
                if (jyqTextWatch != null) {
                    jyqTextWatch.onTextChanged(getMobileNo());
                }
            }
        });
    }

    /**
     * 手机号，只含数字
     */
    public String getMobileNo() {
        return getText().toString().replaceAll("[^0-9]", "");
    }

    /**
     * 文字变化时回调手机号（只含数字）
     */
    public void setJyqTextWatch(JYQTextWatch jyqTextWatch) {
        this.jyqTextWatch = jyqTextWatch;
    }
}
