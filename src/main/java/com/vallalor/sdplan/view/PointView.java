/*
 * Draws count filled dots in a row, spaced by space between centres and centred in the padded
 * area. The dot at index is painted in the selected colour. Sizes are fixed in dp at construction.
 * setCount triggers a new layout because the width depends on the count, while setIndex only
 * redraws.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示点：一排圆点，当前页的点高亮
 */
public class PointView extends View {
    // 当前页的点的颜色
    private static final int COLOR_SELECTED = 0xFFF59D00;
    // 其它点的颜色
    private static final int COLOR_NORMAL = 0xFFDDDDDD;
    private Paint paint;
    // 点的半径和两点圆心的间距，单位px
    private float radius;
    private float space;
    private int count;
    private int index;

    public PointView(Context context) {
        super(context);
        init(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A 4dp radius and 16dp between centres; at density 2 that is 8px and 32px.
        radius = 4 * density;
        space = 16 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置点的个数，并选中第一个
     */
    public void setCount(int count) {
        this.count = count;
        this.index = 0;
        // requestLayout is needed because the measured width depends on count, and invalidate
        // redraws the dots.
        requestLayout();
        invalidate();
    }

    /**
     * 选中第index个点；超出点数的位置不高亮任何点
     */
    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    /**
     * A wrap_content size just holds the row of dots.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width runs from the first dot's left edge to the last dot's right edge: 3 dots at
        // density 1 give 2*16+2*4 = 40px plus padding, and 0 dots give padding only; resolveSize
        // still honours exact sizes.
        int width = (int) (count > 0 ? (count - 1) * space + 2 * radius : 0) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // The row is centred in the view.
        float rowWidth = (count - 1) * space;
        // startX is the first centre; in a 40px-wide view with rowWidth 32 it is 4, equal to the
        // radius.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // An index outside 0..count-1 matches no i, so every dot uses the normal colour.
            paint.setColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(startX + i * space, centerY, radius, paint);
        }
    }
}
