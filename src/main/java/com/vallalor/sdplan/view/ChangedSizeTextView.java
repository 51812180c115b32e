/*
 * Shrinks a FontTextView's text size after each draw until the whole text fits on one line within
 * the view's width minus its horizontal padding. It only lowers the size, one pixel per step, and
 * applies the result in pixels.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.vallalor.common.view.FontTextView;

/**
 * 字体根据控件宽度，自动缩放字体
 */
public class ChangedSizeTextView extends FontTextView {

    public ChangedSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChangedSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangedSizeTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so a new size shows on the next draw.
        refitText(getText().toString(), getWidth());
    }
    private void refitText(String text, int viewWidth) {
        int length = text.length();
        // A width of zero, as before layout, skips fitting.
        if (viewWidth > 0) {
            //获取画笔
            Paint testPaint = new Paint();
            // Works on a copy of the view's paint, so trial sizes don't touch the drawn paint
            // until setTextSize.
            testPaint.set(this.getPaint());
            //控件的显示区域宽度
            int availableTextWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            //获取Rect
            Rect bound = new Rect();
            //查出整个text字符串的rect宽高
            testPaint.getTextBounds(text, 0, length, bound);
            int textWidths = bound.width();
            float cTextSize = this.getTextSize();
            /**不断循环重新测量获取字符串宽度，直到小于控件宽度**/
            while (textWidths >= availableTextWidth) {
                /**动态减少字体大小**/
                cTextSize = cTextSize - 1;
                testPaint.setTextSize(cTextSize);
                // The first width comes from the glyph bounds and later ones from measureText;
                // with width proportional to size, 120 px of text in 100 px at size 20 ends at
                // size 16.
                textWidths = (int) testPaint.measureText(text);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }
}
