/*
 * Draws a dashed white one-pixel line from the top-left to the bottom-right corner of the view, so
 * a view one pixel wide shows a vertical dotted line. A new Paint and path effect are made on
 * every draw.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 *  点线
 */
public class DottedVerticallyline extends View {
    public DottedVerticallyline(Context context) {
        super(context);
    }

    public DottedVerticallyline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DottedVerticallyline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE); //设置空心

        p.setColor(Color.WHITE);
        p.setStrokeWidth(1);

        // The intervals alternate on and off lengths in pixels, on 1, off 2, on 4, off 8,
        // repeating, with the pattern starting 1 pixel in.
        PathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        p.setPathEffect(effects);
        canvas.drawLine(0,0,getWidth(),getHeight(),p);
    }
}
