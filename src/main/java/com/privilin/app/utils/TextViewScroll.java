/*
 * A single-line TextView that scrolls overlong text as an endlessly repeating marquee. It always
 * reports itself as focused, so the marquee runs without the view holding real focus.
 */
package com.privilin.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题过长时横向滚动的 TextView
 */
public class TextViewScroll extends TextView {

	public TextViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
