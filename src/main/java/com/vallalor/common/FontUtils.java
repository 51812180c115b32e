/*
 * Loads one typeface from the app assets on first use and caches it; on failure it returns null,
 * and the next call tries again.
 */
package com.vallalor.common;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
	private static Typeface FONTFACE = null;

	public static Typeface getFont(Context context) {
		if (FONTFACE == null) {
			try {
				FONTFACE = Typeface.createFromAsset(context.getAssets(),
						"fonts/fanzheng.ttf");
			} catch (Exception e) {
				return null;
			}
		}
		
		return FONTFACE;
	}
}
