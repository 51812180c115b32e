/*
 * Wraps a BaseAdapter for AnimationAdapter with a 100 ms delay and a 400 ms duration; getAnimators
 * returns an empty array, so this class adds no animators of its own for any view.
 */
package com.vallalor.sdplan.anim.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalor.sdplan.anim.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;

public class AlphaInAnimationAdapter extends AnimationAdapter {

    public AlphaInAnimationAdapter(BaseAdapter wrapped) {
        super(wrapped);
    }

    @Override
    protected long getAnimationDelayMillis() {
        return 100;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 400;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[0];
    }
}
