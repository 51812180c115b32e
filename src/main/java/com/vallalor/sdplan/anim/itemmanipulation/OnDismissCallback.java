package com.vallalor.sdplan.anim.itemmanipulation;

import android.widget.AbsListView;

/**
 * A callback interface which is called when items in an {@link android.widget.AbsListView} should be dismissed.
 */
public interface OnDismissCallback {

    /**
     * This method will be called when the items should be dismissed.
     *
     * @param listView The originating {@link android.widget.AbsListView}.
     * @param reversedPositions An array of positions to dismiss.
     */
    public void onDismiss(AbsListView listView, int[] reversedPositions);
}
