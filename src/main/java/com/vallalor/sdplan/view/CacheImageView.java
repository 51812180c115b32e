/*
 * Sizes an ImageView's layout height from the aspect ratio of its bitmap when the view's custom
 * attribute selects the height mode. setImageBitmap stores the bitmap, and every onDraw works out
 * the height again from the current width before it draws. With any other attribute value, or when
 * the view is built without attributes, it draws as a plain ImageView.
 */
package com.vallalor.sdplan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalor.sdplan.R;

/**
 * 自适应高度的imageView
 */
public class CacheImageView extends ImageView {
    /** 高度自适应 */
    private static final int AUTO_HEIGHT = 0;
    /** 宽度自适应 */
    private static final int AUTO_WIDTH = 1;

    /** 自动扩充view */
    private int isAutoSize = -1;
    /** 缓存的bitmap */
    private Bitmap roundBitmap;

    public CacheImageView(Context context) {
        super(context);
    }

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CacheImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CacheImageView,
                0, 0);

        try {
            // Reads index 0 of the styleable array, falling back to -1 when the attribute is
            // absent; -1 matches neither AUTO_HEIGHT nor AUTO_WIDTH.
            isAutoSize = a.getInteger(0, -1);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.autoViewSize();
        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A recycled bitmap is dropped without changing the stored one, while null passes through
        // and clears it.
        if (bm != null && bm.isRecycled()) {
            return;
        }
        roundBitmap = bm;
        super.setImageBitmap(bm);
    }

    /** 自动扩充图片 */
    private void autoViewSize() {
        if (isAutoSize == AUTO_HEIGHT) {
            //自动高度
            float wh = 1.7f;
            if (roundBitmap != null) {
                wh = (float) (roundBitmap.getWidth()) / (float) roundBitmap.getHeight();
            }
            // Example: a width of 340 with the fallback ratio gives 340 / 1.7 = 200, and a 400x300
            // bitmap gives a ratio of 1.333 and a height of 255.
            int targetHeight = (int) (this.getWidth() / wh);
            ViewGroup.LayoutParams ll = this.getLayoutParams();

            ll.height = targetHeight;

            this.setLayoutParams(ll);
        }
    }

}
