/*
 * Puts a DynamicListView into PullToRefreshBase and reuses PullToRefreshListView's top and end
 * checks by passing the list where a ListView is taken. It installs its own scroll listener on the
 * list to start scroll loading. A listener set through this class's setOnScrollListener gets every
 * event forwarded from that internal listener.
 */
package com.vallalor.sdplan.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.vallalor.sdplan.anim.view.DynamicListView;

/**
 * 下拉刷新、上拉加载的DynamicListView
 */
public class PullToRefreshDynamicListView extends PullToRefreshBase<DynamicListView> {
    /**
     * The caller's scroll listener; the list's own listener passes every event on to it.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshDynamicListView(Context context) {
        super(context);
    }

    public PullToRefreshDynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DynamicListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list gets no attributes of its own, so it never shares this view's id.
        DynamicListView listView = new DynamicListView(context);
        // createRefreshableView runs inside the base constructor, but mOnScrollListener is read
        // only when scroll events arrive, so a listener set later is still reached.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    // Forwarded first, so the caller sees the idle state before any scroll load
                    // starts.
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // Scroll load starts once the list comes to rest at its last item.
                if (scrollState == SCROLL_STATE_IDLE && isScrollLoadEnabled() && isReadyForPullUp()) {
                    // startScrollLoad checks the flag again and also requires that no refresh or
                    // drag is running.
                    startScrollLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.isAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        // An empty list never counts as at its end, so neither pull-up nor scroll load starts on
        // it.
        return PullToRefreshListView.isAtEnd(getRefreshableView());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Only the forwarding target changes, and the list keeps its internal listener; passing
        // null stops forwarding.
        mOnScrollListener = onScrollListener;
    }
}
