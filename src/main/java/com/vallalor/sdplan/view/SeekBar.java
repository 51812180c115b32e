/*
 * Horizontal slider drawn on a software layer: a light rounded track, a gradient progress bar
 * filling currentCount / maxCount of the width, and a square thumb drawable at its end. onMeasure
 * stores mWidth and mHeight, which onDraw uses for all geometry, and the margin and corner radius
 * come from the height on the first draw. A touch anywhere sets the value from its x position, and
 * each draw reports the current value to the listener. setCurrentCount clamps and snaps the value
 * before scheduling a redraw.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalor.sdplan.R;

public class SeekBar extends View {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    //bar背景
    private RectF rectBlackBg;
    //走动的
    private RectF rectProgressBg;
    //点
    private Drawable drawablePoint;
    //边距
    private int marg;
    //圆角
    private int round;
    //最大最小值
    private int maxCount;
    private int minCount;
    private int currentCount;


    public SeekBar(Context context) {
        super(context);
        initView(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int seekColor;
    private int seekColorEdge;
    private int defaultColor;
    /**
     * The defaults give a range of 10 to 100; setMaxCount and setMinCount change the range but
     * neither redraws nor re-clamps currentCount.
     */
    private void initView(Context context) {
        defaultColor = Color.rgb(239, 239, 244);
        seekColor = context.getResources().getColor(R.color.sd_buy_incomeMoney);
        seekColorEdge = Color.parseColor("#E87F03");
        maxCount = 100;
        minCount = 10;
        //只能关闭硬件加速
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawablePoint = context.getResources().getDrawable(R.drawable.sd_term_view_point_radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over the gesture, so drags keep reaching this view.
        attemptClaimDrag();
        // Down, move and up are all handled the same way; an x past either edge gives a fraction
        // below 0 or above 1, which setCurrentCount then clamps.
        float p = event.getX()/this.getWidth();

        // Example: with a width of 400, a touch at x 300 and a maxCount of 1000, this passes 750,
        // which setCurrentCount turns into 700.
        setCurrentCount((int) (maxCount * p));

        // Always consumes the event, so later moves of the same gesture arrive here.
        return true;
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private int[] colors = {0xff9dd25c,0xffe5d417,0xfffca900,0xfff55000};
    private Shader shader;
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is made on every draw.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        if(shader == null){
            // Created once at the first drawn size, with the colors spread evenly along the
            // diagonal from the top-left to the bottom-right of the view.
            shader = new LinearGradient(0,0,getWidth(),getHeight(),colors,null, Shader.TileMode.MIRROR);
        }
        if(marg == 0){
            // Margin and radius come from mHeight and are worked out again only while they are
            // still zero; for example, an mHeight of 40 gives a margin of 10 and a radius of 20.
            marg = mHeight /4;
        }
        if(rectBlackBg == null){
            rectBlackBg = new RectF(marg, marg, mWidth-marg, mHeight-marg);
        }
        if(round == 0){
            round = mHeight /2;
        }
        mPaint.setColor(defaultColor);
        canvas.drawRoundRect(rectBlackBg, round, round, mPaint);
        mPaint.setShader(shader);
        // currentCount is cast to float first, so 700 of 1000 gives 0.7 rather than 0.
        float p = (float) currentCount/ maxCount;
        // The right edge is mWidth * p - marg, so at p = 1 the bar ends exactly at the track's
        // right edge.
        rectProgressBg = new RectF(marg, marg, mWidth * p - marg, mHeight-marg);
        canvas.drawRoundRect(rectProgressBg, round, round, mPaint);
        // The thumb is a square of side mHeight whose left edge sits radius plus margin before the
        // end of the progress bar; with mWidth 400, mHeight 40 and p 0.5 this gives 200 - 20 - 10
        // = 170.
        float left = mWidth * p - this.round - marg;
        if(left < 0){
            left = 0;
        }
        // Keeps the whole square inside the view on the right, as the clamp above does at 0 on the
        // left.
        if(left > mWidth-this.mHeight){
            left = mWidth - this.mHeight;
        }

        drawablePoint.setBounds((int) left, 0, (int)left+mHeight, mHeight);
        drawablePoint.draw(canvas);
        // Called on every redraw, not only when the value changes, so the listener can receive the
        // same value more than once.
        if(mOnChageListener != null){
            mOnChageListener.onChage(this.currentCount);
        }
    }

    /**
     * 将dp转换为像素px
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero, so at density 1.5, 15 dp becomes 22.5 + 0.5 = 23 px.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(int currentCount) {
        // Clamps to maxCount, rounds down to a multiple of 100, then raises to minCount. So 250
        // becomes 200, and anything under 100 becomes minCount.
        this.currentCount =  currentCount > maxCount ? maxCount : currentCount;
        this.currentCount = (this.currentCount/100)*100;
        this.currentCount = this.currentCount < minCount ? minCount : this.currentCount;
        postInvalidate();
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * onMeasure来确定view的宽和高。
     * 从onMeasure中可以看出，MeasureSpec封装了父布局在宽和高上的限制约束。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽的mode和size
        int widthModel = MeasureSpec.getMode(widthMeasureSpec); //宽的测量模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); //宽的测量长度
        //获取高的mode和size
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //高的测量模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); //高的测量长度

        // An UNSPECIFIED width measures as 0.
        if (widthModel == MeasureSpec.EXACTLY || widthModel == MeasureSpec.AT_MOST) {
            mWidth = widthSize;//获得自定义view的宽
        } else {
            mWidth = 0;
        }

        // Without an exact height the bar is 15 dp tall; only an EXACTLY spec uses the parent's
        // size.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSize; //获得自定义view的高
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    private OnChageListener mOnChageListener;

    public interface OnChageListener{
        void onChage(int count);
    }

    public OnChageListener getOnChageListener() {
        return mOnChageListener;
    }

    public void setOnChageListener(OnChageListener onChageListener) {
        mOnChageListener = onChageListener;
    }
}
