/*
 * An ExpandableListView with a pull-down header and a load-more footer. Both are plain TextViews
 * inside frames, added as non-selectable header and footer items. onTouchEvent moves the header
 * through DONE, PULL, RELEASE and REFRESHING and calls onRefresh on release. checkLoadMore runs
 * when scrolling stops or after an upward drag, then shows the footer and calls onLoadMore. The
 * owner must call onRefreshComplete and onLoadMoreComplete when its work ends; until then pulls
 * are ignored and no further load starts.
 */
package com.vallalor.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 可下拉刷新、滚动到底部加载更多的ExpandableListView。
 * The header and footer are list header/footer frames whose text view's height is 0 while hidden
 * (a list measures a header of height 0 at its content's height, so the frame holds the size).
 */
public class MyExpandableListView extends ExpandableListView {

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		/**
		 * 下拉刷新
		 */
		void onRefresh();

		/**
		 * 加载更多
		 */
		void onLoadMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	// The header grows by half of the finger's travel.
	private static final int RATIO = 2;

	private OnRefreshListener refreshListener;
	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;
	private int state = STATE_DONE;
	private boolean isLoadingMore = false;
	// Where the pull started; -1 while the list is not at its top.
	private float startY = -1;
	private float downY;
	// Whether this touch has pulled the header.
	private boolean isPulling = false;
	private int touchSlop;

	public MyExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The header must reach 50 dp to arm a refresh, and the footer shows at 44 dp. For
		// example, at density 2 the threshold is 100 px, so with RATIO 2 the finger travels 200
		// px.
		headerHeight = (int) (50 * density);
		footerHeight = (int) (44 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = createStateView(context);
		headerView.setText("下拉刷新");
		setStateViewHeight(headerView, 0);
		// Null data and isSelectable false keep the frame from acting as a clickable list item.
		addHeaderView(frame(context, headerView), null, false);

		footerView = createStateView(context);
		footerView.setText("正在加载...");
		setStateViewHeight(footerView, 0);
		addFooterView(frame(context, footerView), null, false);

		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Checked only when scrolling comes to rest, not on every onScroll callback.
					checkLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private TextView createStateView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		return textView;
	}

	private FrameLayout frame(Context context, TextView view) {
		FrameLayout frame = new FrameLayout(context);
		frame.addView(view);
		return frame;
	}

	private void setStateViewHeight(TextView view, int height) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 下拉刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		state = STATE_DONE;
		headerView.setText("下拉刷新");
		setStateViewHeight(headerView, 0);
	}

	/**
	 * 加载更多结束，收起底部
	 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		setStateViewHeight(footerView, 0);
	}

	private boolean isAtTop() {
		// True when position 0 (the header frame) is visible and its top has not scrolled above
		// the list padding. A list with no children also counts as being at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	/**
	 * Loads more once the last row is in view, unless the list holds nothing but the header and
	 * footer or a refresh or load is already running.
	 */
	private void checkLoadMore() {
		// getCount includes the header and footer frames, so with no data rows dataCount is 0.
		int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (refreshListener != null && !isLoadingMore && state != STATE_REFRESHING && dataCount > 0
				&& getLastVisiblePosition() >= getCount() - 1) {
			isLoadingMore = true;
			setStateViewHeight(footerView, footerHeight);
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			isPulling = false;
			// The pull origin is recorded only when the touch starts with the list at its top.
			startY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == STATE_REFRESHING || isLoadingMore) {
				break;
			}
			if (startY < 0 && isAtTop()) {
				// A touch that began mid-list can start pulling once scrolling brings the list to
				// its top; the origin is the point where that happened.
				startY = ev.getY();
			}
			// A pull starts once the finger has moved down past the touch slop.
			if (startY >= 0 && (isPulling || ev.getY() - startY > touchSlop)) {
				// For example, a finger 160 px below startY gives a pull of 80. With headerHeight
				// 100 that is PULL, and at 200 px it becomes RELEASE.
				int pull = (int) ((ev.getY() - startY) / RATIO);
				if (pull > 0) {
					isPulling = true;
					setStateViewHeight(headerView, pull);
					if (pull >= headerHeight) {
						state = STATE_RELEASE;
						headerView.setText("松开刷新");
					} else {
						state = STATE_PULL;
						headerView.setText("下拉刷新");
					}
					// The pull moves only the header; the list itself does not scroll.
					return true;
				} else if (state != STATE_DONE) {
					// Moving back up above the origin collapses the header.
					state = STATE_DONE;
					setStateViewHeight(headerView, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so that the next touch re-evaluates isAtTop.
			startY = -1;
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				headerView.setText("正在刷新...");
				// The header stays at full height until the owner calls onRefreshComplete.
				setStateViewHeight(headerView, headerHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == STATE_PULL) {
				state = STATE_DONE;
				setStateViewHeight(headerView, 0);
			}
			if (isPulling) {
				isPulling = false;
				// After a pull the list gets a cancel, so the touch is not taken as a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			} else if (downY - ev.getY() > touchSlop) {
				// A drag upwards on a list that shows its last row loads more.
				checkLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
