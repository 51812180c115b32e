// Small working replacement for xUtils' bitmap loading: the callback that BitmapUtils.display
// calls on the main thread once a load ends. A caller that passes a callback shows the bitmap
// itself (as StartActivity does); without one, BitmapUtils shows it in the view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * xUtils' callback also has start, progress and bitmap-setting methods to override; this stub has
 * only these two.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

	/** drawable: the image to show for a failed load; this replacement has none, so it is null. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
