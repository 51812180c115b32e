/*
 * A TextView that sets the typeface from FontUtils.getFont in every constructor, so views inflated
 * from XML and views built in code both get it.
 */
package com.vallalor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallalor.common.FontUtils;

/**
 * 使用 assets/fonts/fanzheng.ttf 字体的TextView
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		init(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setTypeface(FontUtils.getFont(context));
	}
}
