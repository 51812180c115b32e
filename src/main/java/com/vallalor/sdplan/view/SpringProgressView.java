/*
 * Draws a rounded track across the padded area, then overlays a gradient bar whose width is
 * currentCount/maxCount of the track, clamped to 0..1. The setters only redraw. Height is 8dp plus
 * padding unless the layout fixes it, and the width fills whatever the parent offers.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条：圆角底条上画出 当前值/最大值 长度的渐变进度
 */
public class SpringProgressView extends View {
    // 底条颜色
    private static final int COLOR_BACKGROUND = 0xFFEFEFF4;
    // 进度渐变的起止颜色
    private static final int COLOR_START = 0xFFFFE300;
    private static final int COLOR_END = 0xFFF59D00;
    private Paint paint;
    private RectF rect = new RectF();
    // 未设置时的最大值
    private int maxCount = 100;
    private int currentCount;
    // wrap_content时的高度，单位px
    private int defaultHeight;

    public SpringProgressView(Context context) {
        super(context);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 设置最大值
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    /**
     * 设置当前值
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = defaultHeight + getPaddingTop() + getPaddingBottom();
        // getDefaultSize returns the spec size for both AT_MOST and EXACTLY, so wrap_content still
        // takes the full available width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A corner radius of half the height makes both ends full semicircles.
        float round = (bottom - top) / 2;

        // The shader left from the last draw is cleared first; otherwise the track would be
        // painted with the gradient.
        paint.setShader(null);
        paint.setColor(COLOR_BACKGROUND);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, round, round, paint);

        // A maximum of 0 or less draws no progress; a current value above the maximum fills the bar.
        float section = maxCount > 0 ? Math.min(1f, Math.max(0f, (float) currentCount / maxCount)) : 0f;
        if (section > 0) {
            // Example: track width 200, maxCount 100, currentCount 30 give section 0.3, so the bar
            // runs from left to left+60.
            rect.set(left, top, left + (right - left) * section, bottom);
            // The gradient spans the whole track rather than the bar, so a partial bar shows only
            // the start of the colour range.
            paint.setShader(new LinearGradient(left, 0, right, 0, COLOR_START, COLOR_END, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, round, round, paint);
        }
    }
}
