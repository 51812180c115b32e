/*
 * Draws five black horizontal lines at fixed coordinates on a white background, with stroke widths
 * from 1 to 20 pixels. The constructors set up an anti-aliased stroke paint and read colors,
 * border width, background color and the animation flag from attributes. setCount either starts a
 * worker thread that counts tempCount up to count while posting redraws every 10 ms, or, with
 * animation off, sets tempCount straight to count and posts one redraw. The field thread holds
 * only the newest worker, and the older one is told to stop through its volatile flag.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallalor.sdplan.R;

/**
 * 彩色带view
 */
public class ColorLineView extends View {
    // 第一颜色
    private int mFirstColor = 0xFF0FB5CA;
    // 第二颜色
    private int mSecondColor = 0xFFFFE300;
    // 第三颜色
    private int mThreeColor = 0xFFFF5B50;
    // 边框宽度
    private float mBorderWidth = 6;
    private CThread thread;
    //设置的进度条数值
    private int count = 80;
    private int tempCount = 0;

    private int backgroundColor = 0xffffffff;
    private boolean isAnim = true;

    private int[] colors;
    /**
     * 画笔
     */
    Paint paint = new Paint();

    public ColorLineView(Context context) {
        super(context);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        init(context,null);
    }

    public ColorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        init(context,attrs);
    }

    public ColorLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        init(context,attrs);
    }

    /**
     * Public, and called by every constructor; with null attrs, as from the one-argument
     * constructor, the field defaults stay.
     */
    public void init(Context context, AttributeSet attrs){
        if(attrs != null){
            //初始化自定义属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorLineView);
            // Attributes are read by their position in the styleable array: first, second and
            // third color, then border width, background and the animation flag.
            mFirstColor = ta.getColor(0,mFirstColor);
            mSecondColor = ta.getColor(1,mSecondColor);
            mThreeColor = ta.getColor(2,mThreeColor);
            mBorderWidth = ta.getDimension(3,mBorderWidth);
            backgroundColor = ta.getColor(4,backgroundColor);
            isAnim = ta.getBoolean(5,isAnim);
        }
    }

    public void resetCount(){
        // Restarts the progress from zero with the current count.
        setCount(this.count);
    }

    /**
     * 设置进度
     */
    public void setCount(int count) {
        this.count = count;
        // Every call resets progress to zero first; with animation off it is then overwritten
        // straight away.
        this.tempCount = 0;
        if(isAnim){
            if(thread != null){
                //停止之前的绘制线程
                thread.stop = true;
            }
            // A count of zero or below starts no thread and leaves tempCount at zero.
            if(count > 0){
                thread = new CThread();
                thread.start();
            }
        }else{
            tempCount = count;
            // postInvalidate lets this jump to the target in one redraw from any thread.
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        // Fills the whole canvas white, covering whatever super.onDraw drew.
        canvas.drawColor(0xffffffff);
        paint.setStrokeWidth(1.0f);
        // Lines run from x 50 to x 450 at y 50, 150, 250, 350 and 450, so the lower ones only show
        // in a view taller than their y position.
        canvas.drawLine(50f, 50f, 450f, 50f, paint);// 画线

        paint.setStrokeWidth(5.0f);
        canvas.drawLine(50f, 150f, 450f, 150f, paint);// 画线

        paint.setStrokeWidth(10.0f);
        canvas.drawLine(50f, 250f, 450f, 250f, paint);// 画线

        paint.setStrokeWidth(15f);
        canvas.drawLine(50f, 350f, 450f, 350f, paint);// 画线

        paint.setStrokeWidth(20.0f);
        canvas.drawLine(50f, 450f, 450f, 450f, paint);// 画线
    }


    /**
     * 初始化颜色组
     *
     * @return
     */
    private int[] iniColor() {
        int[] colors = new int[360];
        int[] c1 = new int[3];
        int[] c2 = new int[3];
        int[] c3 = new int[3];
        c1[0] = (mFirstColor & 0xff0000) >> 16;
        c1[1] = (mFirstColor & 0x00ff00) >> 8;
        c1[2] = (mFirstColor & 0x0000ff);

        c2[0] = (mSecondColor & 0xff0000) >> 16;
        c2[1] = (mSecondColor & 0x00ff00) >> 8;
        c2[2] = (mSecondColor & 0x0000ff);

        c3[0] = (mThreeColor & 0xff0000) >> 16;
        c3[1] = (mThreeColor & 0x00ff00) >> 8;
        c3[2] = (mThreeColor & 0x0000ff);

        for (int j = 0; j < 360; j++) {
            int[] k = new int[3];
            if (j < 180) {
                for (int i = 0; i < 3; i++) {
                    k[i] = c1[i] - (c1[i] - c2[i]) * j * 2 / 360;
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    k[i] = c2[i] - (c2[i] - c3[i]) * (j - 180) * 2 / 360;
                }
            }
            colors[j] = Color.rgb(k[0], k[1], k[2]);
        }

        return colors;
    }

    /**
     * Worker that posts a redraw and then advances tempCount by one on each 10 ms tick, ending
     * itself once tempCount reaches count; a count of 80 takes about 80 ticks, roughly 0.8 s.
     */
    class CThread extends Thread {
        /**
         * Marked volatile so that a stop set from the UI thread is seen by the loop.
         */
        volatile boolean stop = false;

        @Override
        public void run() {
            while (!stop) {
                postInvalidate();

                tempCount++;
                if(tempCount >= count){
                    stop = true;
                }

                try {
                    // This delay sets the animation speed, with each unit of count costing one
                    // tick.
                    Thread.sleep(10);// 控制进度条起始速度
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }}
}
