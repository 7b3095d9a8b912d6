/*
 * A ListView subclass that only passes through the XML constructor and adds no behavior.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带头部的列表
 */
public class HeaderPullListView extends ListView {

	public HeaderPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
