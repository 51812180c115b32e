/*
 * Supplies the entrance motion for AnimationAdapter. Each new row slides up from one list height
 * below its place and grows from 80% to full size while the base class fades it in. Each row takes
 * 400 ms, and rows start 100 ms apart.
 */
package com.vallalor.sdplan.anim.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalor.sdplan.anim.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 列表项从下方滑入并放大到原尺寸
 */
public class ScaleSwingBottomInAnimationAdapter extends AnimationAdapter {
    // Each item starts at 80% of its size.
    private static final float SCALE_FROM = 0.8f;

    public ScaleSwingBottomInAnimationAdapter(BaseAdapter wrapped) {
        super(wrapped);
    }

    @Override
    protected long getAnimationDelayMillis() {
        // Rows shown together start 100 ms apart, e.g. at 0, 100 and 200 ms.
        return 100;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 400;
    }

    /**
     * The item rises from the bottom of the list (the parent's height below its place) while it
     * grows to full size.
     */
    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", parent.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(view, "scaleX", SCALE_FROM, 1),
                ObjectAnimator.ofFloat(view, "scaleY", SCALE_FROM, 1)
        };
    }
}
