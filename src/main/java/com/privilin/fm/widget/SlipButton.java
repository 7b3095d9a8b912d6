/*
 * Draws a two-state switch, flips it on each click and tells an optional listener the new state.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关
 */
public class SlipButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, taps would not reach performClick.
		setClickable(true);
	}

	/**
	 * Only redraws and does not tell the listener, so code can set the state without triggering
	 * it.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener receives the new value. Then
		// super runs any OnClickListener.
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(checked);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(checked ? Color.rgb(0xE6, 0x3C, 0x3C) : Color.LTGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		float half = getWidth() / 2f;
		// The white half covers the right side when on and the left side when off: for width 100
		// that is 50..100 or 0..50.
		canvas.drawRect(checked ? half : 0, 0, checked ? getWidth() : half, getHeight(), paint);
	}
}
