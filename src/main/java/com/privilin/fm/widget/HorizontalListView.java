/*
 * Shows adapter items side by side and scrolls them horizontally by flinging. Each layout pass
 * rebuilds its children from the scroll offset mNextX. A fling from the gesture detector drives a
 * Scroller, and layout keeps posting itself until the Scroller finishes. The right scroll bound
 * mMaxX stays unlimited until a layout reaches the end of the data.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	// 第一个可见项之前那一项的位置
	protected int mLeftViewIndex = -1;
	/**
	 * Scroll offset in pixels from the first item's left edge, kept between 0 and mMaxX.
	 */
	protected int mNextX;
	protected int mMaxX = Integer.MAX_VALUE;
	protected int mLastMode;
	protected OnItemClickListener mOnItemClicked;
	protected OnItemSelectedListener mOnItemSelected;
	private boolean mDataChanged;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final DataSetObserver mDataObserver = new HorizontialDataSetObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new HorizontialGestureListerner(this));
	}

	/**
	 * Once set, the next layout forgets the learned right bound so it is found again for the new
	 * data.
	 */
	public static void setDataChange(HorizontalListView view, boolean changed) {
		view.mDataChanged = changed;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClicked = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelected = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			mMaxX = Integer.MAX_VALUE;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		mNextX = Math.max(0, Math.min(mNextX, mMaxX));
		removeAllViewsInLayout();
		mLeftViewIndex = -1;
		int width = getWidth();
		int x = -mNextX;
		int i = 0;
		// Each pass asks the adapter for fresh views from index 0 with no recycled view, measuring
		// hidden items too, and stops once the next item would start past the right edge.
		for (; i < mAdapter.getCount() && x < width; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			int w = child.getMeasuredWidth();
			// Items ending at or left of the view's left edge are not added, and the last such
			// index is kept.
			if (x + w <= 0) {
				mLeftViewIndex = i;
			} else {
				addViewInLayout(child, -1, params, true);
				child.layout(x, 0, x + w, child.getMeasuredHeight());
			}
			x += w;
		}
		// Example: width 250, three items 100 wide, offset 100. Item 0 ends at 0 and is skipped,
		// items 1 and 2 sit at 0..100 and 100..200, and the loop ends with x 200. So mMaxX becomes
		// 100 + 200 - 250 = 50, and since the offset was already clamped, the next layout clamps
		// it to 50.
		if (i == mAdapter.getCount() && x < width) {
			mMaxX = Math.max(0, mNextX + x - width);
		}
		// While a fling runs, layout is requested again on a later message loop turn so the items
		// follow the Scroller frame by frame.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector still sees every event, so flings
		// also work when they start over an item.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	protected boolean onDown(MotionEvent e) {
		// A new touch stops any running fling at its current position.
		mScroller.forceFinished(true);
		return true;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The velocity is negated because a leftward swipe, with negative velocityX, must
			// raise the offset. The fling is capped at the mMaxX known now, under the same lock as
			// onLayout.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
