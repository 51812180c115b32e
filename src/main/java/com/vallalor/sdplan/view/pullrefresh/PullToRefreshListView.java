/*
 * Puts a plain ListView into PullToRefreshBase. It also defines, as static helpers shared with
 * PullToRefreshDynamicListView, when a list is at its top and when its last item is fully shown. A
 * scroll listener starts scroll loading when the list stops at its end. The remaining methods pass
 * settings through to the list.
 */
package com.vallalor.sdplan.view.pullrefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list gets no attributes of its own, so it never shares this view's id.
        ListView listView = new ListView(context);
        // This listener takes the list's only scroll listener slot, so setting another one through
        // getRefreshableView() would stop scroll loading.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll load starts once the list comes to rest at its last item.
                if (scrollState == SCROLL_STATE_IDLE && isScrollLoadEnabled() && isReadyForPullUp()) {
                    startScrollLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtEnd(getRefreshableView());
    }

    /**
     * 列表在顶部（或为空）
     */
    static boolean isAtTop(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A list with no adapter, no items or no laid-out children counts as at the top, so
        // pull-down still works on an empty list.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // The first child's top must not sit above the top padding, so a partly scrolled first row
        // does not count.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /**
     * 列表的最后一项已完整显示
     */
    static boolean isAtEnd(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            // An empty list returns false here, the opposite of isAtTop.
            return false;
        }
        // Example: with 10 items, last visible position 9 and a last child bottom of 500 in a
        // 510px list with 10px bottom padding, 500 <= 500, so the list is at its end.
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() == adapter.getCount() - 1
                && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * XML attributes are not passed on to the inner list, so its settings go through these methods
     * or getRefreshableView().
     */
    public void setCacheColorHint(int color) {
        getRefreshableView().setCacheColorHint(color);
    }

    public void setSelector(Drawable selector) {
        getRefreshableView().setSelector(selector);
    }

    public void setDivider(Drawable divider) {
        getRefreshableView().setDivider(divider);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
