/*
 * Step selector that draws a gradient track, white tick marks splitting it into maxValue equal
 * segments, and a thumb drawable centered on the boundary of the selected step value. Touch down
 * and move snap value to the nearest boundary from 0 to maxValue and redraw, and the parent is
 * kept from intercepting until the finger lifts. setValue, setMaxValue and maxVal only store
 * numbers and do not redraw. init reads the size dimensions and the thumb drawable from resources.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalor.sdplan.R;

/**
 * 理财产品滑动的布局view
 */
public class TermShowView extends View {
    /**
     * 最大的节点数
     */
    private int maxValue = 3;
    /**
     * 选中的节点
     */
    private int value = 3;
    /**
     * 点半径
     */
    private int pointRadius = 10;
    public int startX;
    /**
     * 节点的大小
     */
    private int pointSmallRadius = 30;
    /**
     * 选中节点
     */
    private int colorSelectPoint = 0xFFF59D00;
    /**
     * 未选中节点边框
     */
    private int colorNotSelectPointBorder = 0xffabacc8;
    /**
     * 未选中节点中心区域
     */
    private int colorNotSelcetPointCenter = 0xffffffff;
    /**
     * 未选中连接线颜色
     */
    private int colorNotSelectLine = 0xffabacc8;
    /**
     * 选中连接线颜色
     */
    private int colorSelectLine = 0xFFF59D00;
    /**
     * 选中大节点圈边框
     */
    private int colorBigPointBorder = 0xffcccccc;
    /**
     * 选中大节点圈中心区域
     */
    private int colorBigPointCenter = 0xffffffff;
    /**
     * 大节点边框宽度(dimens)
     */
    private int hisun_big_point_border_width;
    /**
     * 大节点半径(dimens)
     */
    private int hisun_big_point_radius;
    /**
     * 线的高度(dimens)
     */
    private int hisun_distance_view_line_height;
    /**
     * 节点滑块长宽(dimens)
     */
    private int hisun_distance_view_slider_size;

    private int[] colors = {0xff9dd25c, 0xffe5d417, 0xfffca900, 0xfff55000};
    private Shader shader;
    private Drawable drawablePoint;
    /**
     * 画笔
     */
    Paint mPaint = new Paint();

    public TermShowView(Context context) {
        super(context);
        init(context);
    }

    public TermShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TermShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public void init(Context context) {

        hisun_distance_view_line_height = (int) context.getResources().getDimension(R.dimen
                .hisun_distance_view_line_height);
        pointRadius = (int) context.getResources().getDimension(R.dimen.hisun_distance_view_point_radius);
        hisun_distance_view_slider_size = (int) context.getResources().getDimension(R.dimen
                .hisun_distance_view_slider_size);
        hisun_big_point_radius = (int) context.getResources().getDimension(R.dimen.hisun_big_point_radius);
        hisun_big_point_border_width = (int) context.getResources().getDimension(R.dimen
                .hisun_big_point_border_width);


        // Being clickable makes the base View.onTouchEvent return true, so the view keeps
        // receiving the move and up events of a gesture.
        this.setClickable(true);
        drawablePoint = context.getResources().getDrawable(R.drawable.sd_term_view_point_radius);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track thickness is a quarter of the height, at least 1 px, and round (half the height)
        // is the track's inset from each side.
        int linHeiht = getHeight() / 4;
        int round = getHeight() / 2;
        if (linHeiht < 1) {
            linHeiht = 1;
        }
        if (shader == null) {
            // Created at the first drawn size and reused afterwards.
            shader = new LinearGradient(0, 0, getWidth(), getHeight(), colors, null, Shader.TileMode.MIRROR);
        }
        mPaint.setShader(shader);
        // Top of the track, which centers it vertically.
        int linSY = (getHeight() - linHeiht) / 2;

        RectF rectBg = new RectF(round, linSY, getWidth() - round, linSY + linHeiht);
        canvas.drawRoundRect(rectBg, 6, 6, mPaint);

        // Clears the shader so the ticks use the plain color.
        mPaint.setShader(null);
        int maxWidth = getWidth();

        // Integer division leaves any remainder at the right end; a width of 300 and a maxValue of
        // 3 give segments of 100.
        int itemWidth = maxWidth / maxValue;

        mPaint.setColor(0xffffffff);
        // Ticks go only at the inner boundaries, maxValue - 1 of them, each a square as wide as
        // the track is thick.
        for (int i = 1; i < maxValue; i++) {
            int SX = i * itemWidth;
            canvas.drawRect(SX, linSY, SX + linHeiht, linSY + linHeiht, mPaint);
        }

        // Centers a square thumb of side getHeight on boundary value; with width 300, height 40,
        // maxValue 3 and value 3 this gives 300 - 20 = 280, clamped below to 260 so the square
        // stays inside.
        int SX = value * itemWidth - getHeight() / 2;
        if (SX < 0) {
            SX = 0;
        }
        if (SX > getWidth() - getHeight()) {
            SX = getWidth() - getHeight();
        }

        drawablePoint.setBounds(SX, 0, SX + this.getHeight(), this.getHeight());
        drawablePoint.draw(canvas);

    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    public void maxVal() {
        this.value = maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果设定的布局不超过1个.则不处理触摸事件
        if (maxValue <= 1) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Uses a float width so the boundaries don't drift with integer rounding.
                float itemWidth = (float) getWidth() / maxValue;
                // Adding half a segment rounds to the nearest boundary; with segments of 100, x
                // 140 gives 1.9 and selects 1, while x 160 selects 2.
                int index = (int) ((event.getX() + itemWidth / 2) / itemWidth);

                if (index < 0) {
                    index = 0;
                }

                // Clamped to the range 0 to maxValue, so a finger past the right edge selects
                // maxValue.
                if (index > maxValue) {
                    index = maxValue;
                }
                value = index;
                // Keeps a scrolling parent from stealing the drag while it lasts.
                getParent().requestDisallowInterceptTouchEvent(true);

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Hands interception back to the parent once the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returns the base result, which is true because the view is clickable.
        return super.onTouchEvent(event);
    }

}
