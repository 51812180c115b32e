/*
 * Stacks a header label, the subclass's scrollable view and a footer label in one column. It
 * claims a vertical drag once it passes the touch slop while the child is at its top (pull down)
 * or its end (pull up). It then scrolls itself by half the finger's travel and updates the label.
 * On release, a pull at least as long as the header or footer scrolls that label fully into view
 * and calls the listener. The owner must then call the matching complete method to return to the
 * reset state, and no new pull or scroll load starts before that.
 */
package com.vallalor.sdplan.view.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：头部文字、可刷新的view、底部文字自上而下排成一列。
 * The negative top and bottom padding keep the header above and the footer below the visible
 * area; a pull scrolls the container so that one of them comes into view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调：下拉刷新和上拉加载（或滚动到底部加载）
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Reset accepts new pulls, the two pull states track a drag in progress, and the two
     * refreshing states wait for the matching complete call.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING_DOWN = 3;
    private static final int STATE_REFRESHING_UP = 4;
    // A pull moves the header or footer by half of the finger's travel.
    private static final float OFFSET_RADIO = 2f;

    private T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private int mHeaderHeight;
    private int mFooterHeight;
    private OnRefreshListener<T> mRefreshListener;
    /**
     * By default pull-down is on, while pull-up and scroll load are off.
     */
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private int mState = STATE_RESET;
    private boolean mIsBeingDragged = false;
    /**
     * mLastY is the Y of the last event handled; mOffset is how far the header or footer has been
     * pulled out, in px, and is never negative.
     */
    private float mLastY;
    private float mOffset;
    /**
     * The minimum finger travel before a move counts as a pull.
     */
    private int mTouchSlop;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);

        mHeaderView = createStateView(context);
        mHeaderView.setText("下拉可以刷新");
        mFooterView = createStateView(context);
        mFooterView.setText("上拉可以加载更多");
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // A height of 0 with weight 1 gives the child all the space left after the header and
        // footer.
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        // At scroll 0 only the child is visible; scrollTo(0, -mHeaderHeight) reveals the header
        // and scrollTo(0, mFooterHeight) reveals the footer.
        setPadding(0, -mHeaderHeight, 0, -mFooterHeight);
    }

    private TextView createStateView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    /**
     * 创建可刷新的view
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 是否已滚动到顶部，可以下拉刷新
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 是否已滚动到底部，可以上拉加载
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 下拉刷新是否可用
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 上拉加载是否可用
     */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 滚动到底部自动加载是否可用
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onPullDownRefreshComplete() {
        // Ignored unless a pull-down refresh is running, so a late or duplicate call leaves any
        // other state alone.
        if (mState == STATE_REFRESHING_DOWN) {
            resetState();
        }
    }

    /**
     * 上拉加载结束，收起底部
     */
    public void onPullUpRefreshComplete() {
        if (mState == STATE_REFRESHING_UP) {
            resetState();
        }
    }

    /**
     * Called by a subclass when its list has been scrolled to the end: shows the footer and asks
     * the listener for more, as a pull-up would.
     */
    protected void startScrollLoad() {
        // Starts only from rest: a running refresh or a drag in progress blocks it.
        if (mScrollLoadEnabled && mState == STATE_RESET && !mIsBeingDragged) {
            startPullUpRefresh();
        }
    }

    private void resetState() {
        mState = STATE_RESET;
        mOffset = 0;
        // Jumps straight back to the resting position, with no animation.
        scrollTo(0, 0);
        mHeaderView.setText("下拉可以刷新");
        mFooterView.setText("上拉可以加载更多");
    }

    private void startPullDownRefresh() {
        mState = STATE_REFRESHING_DOWN;
        // Keeps the header fully shown while the listener works.
        scrollTo(0, -mHeaderHeight);
        mHeaderView.setText("正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startPullUpRefresh() {
        mState = STATE_REFRESHING_UP;
        scrollTo(0, mFooterHeight);
        mFooterView.setText("正在加载...");
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A release or cancel ends any drag and never steals the event from the child.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                finishDrag();
            }
            return false;
        }
        // Once a drag has begun, every further event is claimed.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Each gesture is measured from the point where the finger went down.
            mLastY = ev.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && mState == STATE_RESET) {
            // Pulls start only from reset, so moves during a refresh are left to the child; a
            // positive dy means the finger moved down.
            float dy = ev.getY() - mLastY;
            if (Math.abs(dy) > mTouchSlop) {
                if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                    mState = STATE_PULL_DOWN;
                    mIsBeingDragged = true;
                } else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                    mState = STATE_PULL_UP;
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    // The offset restarts where the slop was crossed, so the slop distance itself
                    // does not move the header or footer.
                    mLastY = ev.getY();
                    mOffset = 0;
                }
            }
        }
        // Returning true passes the rest of the gesture to onTouchEvent; false leaves it with the
        // child.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mState == STATE_PULL_DOWN) {
                    // Example: 40px of downward travel adds 20px; with a 60dp header at density 1
                    // the label changes once the offset reaches 60, after 120px of travel; the
                    // clamp at 0 stops a push back up from going past the resting position.
                    mOffset = Math.max(0, mOffset + dy / OFFSET_RADIO);
                    scrollTo(0, -(int) mOffset);
                    mHeaderView.setText(mOffset >= mHeaderHeight ? "松开立即刷新" : "下拉可以刷新");
                } else if (mState == STATE_PULL_UP) {
                    // dy is negative when the finger moves up, so subtracting it makes the offset
                    // grow.
                    mOffset = Math.max(0, mOffset - dy / OFFSET_RADIO);
                    scrollTo(0, (int) mOffset);
                    mFooterView.setText(mOffset >= mFooterHeight ? "松开立即加载" : "上拉可以加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                finishDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while a drag is in progress.
        return true;
    }

    /**
     * A pull past the header's (footer's) full height starts the refresh (load); a shorter one
     * springs back.
     */
    private void finishDrag() {
        if (mState == STATE_PULL_DOWN && mOffset >= mHeaderHeight) {
            startPullDownRefresh();
        } else if (mState == STATE_PULL_UP && mOffset >= mFooterHeight) {
            startPullUpRefresh();
        } else if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
            resetState();
        }
    }
}
