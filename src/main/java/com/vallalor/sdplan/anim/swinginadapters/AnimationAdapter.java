/*
 * Wraps another BaseAdapter and forwards every data and view call to it, adding an entrance
 * animation the first time each higher position is shown. getView ends any animation still
 * attached to a recycled view and lets the wrapped adapter build the row. If a list has been set
 * and the position is past the highest one animated so far, it then hands the row to animateView.
 * animateView fades the row in together with the subclass animators from getAnimators, staggering
 * start times by getAnimationDelayMillis. The state in mAnimators, mLastAnimatedPosition and
 * mLastAnimationStartMillis lasts across calls until reset clears it.
 */
package com.vallalor.sdplan.anim.swinginadapters;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表项出现动画的Adapter：包装一个BaseAdapter，每个位置第一次显示时，子类给出的动画与淡入一同播放。
 * Items that appear together start one after another, getAnimationDelayMillis() apart.
 */
public abstract class AnimationAdapter extends BaseAdapter {

    /**
     * Source of all data, row types and views; this adapter adds only animation.
     */
    private final BaseAdapter mDecoratedBaseAdapter;
    /**
     * Stays null until setAbsListView is called, and while it is null no row is animated.
     */
    private AbsListView mAbsListView;
    /**
     * The animation running on each item view, so that a recycled view can be finished at once.
     */
    private final Map<View, Animator> mAnimators = new HashMap<View, Animator>();
    /**
     * Highest position animated so far; rows at or below it, e.g. when scrolling back up, appear
     * without animation. Starting at -1 lets position 0 animate.
     */
    private int mLastAnimatedPosition = -1;
    /**
     * When the latest item animation starts; the next one starts getAnimationDelayMillis() later.
     */
    private long mLastAnimationStartMillis = -1;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
        // A change announced by the wrapped adapter reaches the list through this adapter.
        mDecoratedBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public BaseAdapter getDecoratedBaseAdapter() {
        return mDecoratedBaseAdapter;
    }

    /**
     * 设置显示本Adapter的列表
     */
    public void setAbsListView(AbsListView absListView) {
        mAbsListView = absListView;
    }

    /**
     * 重置：结束正在播放的动画，之后显示的每个位置重新播放动画
     */
    public void reset() {
        // Ending, not cancelling, leaves each view at its final alpha, offset and scale, so no row
        // stays half-faded.
        for (Animator animator : mAnimators.values()) {
            animator.end();
        }
        mAnimators.clear();
        // Back to -1 so the next getView at any position animates again.
        mLastAnimatedPosition = -1;
        mLastAnimationStartMillis = -1;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled view jumps to the end of its animation before it shows another item.
            Animator animator = mAnimators.remove(convertView);
            if (animator != null) {
                animator.end();
            }
        }
        View itemView = mDecoratedBaseAdapter.getView(position, convertView, parent);
        if (mAbsListView != null && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            animateView(parent, itemView);
        }
        return itemView;
    }

    private void animateView(ViewGroup parent, final View view) {
        // Example with a 100 ms delay: three rows built at the same uptime T start at T, T+100 and
        // T+200, while a row built at T+500 starts at once because max picks now. The first call
        // computes max(now, -1 + delay), which is now.
        long now = SystemClock.uptimeMillis();
        long startMillis = Math.max(now, mLastAnimationStartMillis + getAnimationDelayMillis());
        mLastAnimationStartMillis = startMillis;

        // Alpha drops to 0 before the delay so the row does not show at full opacity while it
        // waits to start.
        ViewHelper.setAlpha(view, 0);
        Animator[] childAnimators = getAnimators(parent, view);
        Animator[] allAnimators = new Animator[childAnimators.length + 1];
        System.arraycopy(childAnimators, 0, allAnimators, 0, childAnimators.length);
        // The fade is appended after the subclass animators, so every row fades in whatever
        // getAnimators returns.
        allAnimators[childAnimators.length] = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(allAnimators);
        // Converts the absolute start time to a relative delay, which is zero or more because
        // startMillis is at least now.
        set.setStartDelay(startMillis - now);
        // One duration for every animator in the set, overriding any duration the subclass set.
        set.setDuration(getAnimationDurationMillis());
        // Stored so that reset, or a later getView that recycles this view, can end it.
        mAnimators.put(view, set);
        set.start();
    }

    /**
     * 相邻两项动画开始的间隔（毫秒）
     */
    protected abstract long getAnimationDelayMillis();

    /**
     * 每项动画的时长（毫秒）
     */
    protected abstract long getAnimationDurationMillis();

    /**
     * 子类为一项给出的动画，与基类的淡入一同播放
     */
    public abstract Animator[] getAnimators(ViewGroup parent, View view);
}
