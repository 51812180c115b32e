/*
 * A plain ListView subclass that only passes both constructors on, so it can be created in code or
 * inflated from XML.
 */
package com.vallalor.sdplan.anim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 梦想墙卡片列表所用的ListView
 */
public class DynamicListView extends ListView {

    public DynamicListView(Context context) {
        super(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
