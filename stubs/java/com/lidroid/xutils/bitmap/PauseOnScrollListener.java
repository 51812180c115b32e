// Small working replacement for xUtils' bitmap loading: a list scroll listener that pauses
// BitmapUtils' loading while the list scrolls (if pauseOnScroll) or flings (if pauseOnFling)
// and resumes it when the list stops.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
	private final BitmapUtils bitmapUtils;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		this.bitmapUtils = bitmapUtils;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			bitmapUtils.resumeTasks();
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (pauseOnScroll) {
				bitmapUtils.pauseTasks();
			} else {
				bitmapUtils.resumeTasks();
			}
		} else if (scrollState == SCROLL_STATE_FLING) {
			if (pauseOnFling) {
				bitmapUtils.pauseTasks();
			} else {
				bitmapUtils.resumeTasks();
			}
		}
	}

	/**
	 * Empty in this stub; xUtils' listener can also take a custom OnScrollListener and passes
	 * scroll events on to it.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
