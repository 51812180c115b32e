// Small working replacement for xUtils' bitmap loading: the display options handed to
// BitmapUtils.display and back to BitmapLoadCallBack.onLoadCompleted. The app sets no option
// (it always passes null, and BitmapUtils then uses its default instance), so it holds none.
package com.lidroid.xutils.bitmap;

/**
 * Empty in this stub, unlike xUtils, whose config holds a maximum size, loading and failure
 * drawables and an animation.
 */
public class BitmapDisplayConfig {
}
