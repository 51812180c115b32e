/*
 * Touch listener that can also report whether a swipe is under way.
 */
package com.vallalor.sdplan.anim.itemmanipulation;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {

    public boolean isSwiping();
}
