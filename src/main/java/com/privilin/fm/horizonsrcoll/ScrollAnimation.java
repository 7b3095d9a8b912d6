/*
 * Drives a value from a start to an end coordinate over 300 ms by reposting itself to a handler
 * every 50 ms and reporting each interpolated value to a ScrollListener. The first run records the
 * start time and fires onUpdate and then onStart. Later runs compute progress, and the run that
 * lands on the end value fires onComplete. stopScroll removes pending runs so that the loop ends.
 */
package com.privilin.fm.horizonsrcoll;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 管理列表的滚动处理类
 * 
 * 
 */
public class ScrollAnimation implements Runnable {

	/**
	 * new Handler() binds to the looper of the constructing thread, so every callback runs on that
	 * thread.
	 */
	private final Handler mHandler = new Handler();
	private final ScrollListener mScrollListener;
	private final int mFromValue;
	private final int mToValue;
	private boolean mScrollFlag = true;
	private long mDuration;
	private static int mDelayMillis = 50;
	private long mStartTime = -1;
	private int mCurrentValue = -1;
	private Interpolator mInterpolator;

	/**
	 * 初始化
	 * @param fromValue 开始坐标
	 * @param toValue 结束坐标
	 * @param scrollListener 滚动监听器
	 */
	public ScrollAnimation(int fromValue, int toValue,
			ScrollListener scrollListener) {
		if (scrollListener == null) {
			throw new NullPointerException("the listener should not be null");
		}
		this.mFromValue = fromValue;
		this.mToValue = toValue;
		this.mDuration = 300L;
		this.mScrollListener = scrollListener;
	}

	/**
	 * 停止滚动
	 */
	public final void stopScroll() {
		mScrollFlag = false;
		mHandler.removeCallbacks(this);
	}

	/**
	 * 设置插值器
	 * @param interpolator interpolator
	 */
	public final void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * 获取滚动标志
	 * @return 滚动标志
	 */
	public final boolean getScrollFlag() {
		return mScrollFlag;
	}

	@Override
	public final void run() {
		// mStartTime is set only here and never reset, so a run after completion jumps straight to
		// mToValue.
		if (mStartTime == -1L) {
			mStartTime = System.currentTimeMillis();
			mScrollListener.onUpdate(mFromValue);
			mScrollListener.onStart(mFromValue, mToValue);
			mScrollFlag = true;
			if (mInterpolator == null) {
				mInterpolator = new AccelerateDecelerateInterpolator();
			}
		} else {
			// Elapsed time is clamped to 0..mDuration and scaled to 0..1000. For example, 150 ms
			// of 300 gives 500 and an interpolation of 0.5, so a scroll from 0 to 200 yields a
			// delta of -100 and a current value of 100.
			long normalizedTime = Math.max(
					Math.min(System.currentTimeMillis() - mStartTime, mDuration)
							* 1000L / this.mDuration, 0L);
			int delta = Math.round((mFromValue - mToValue)
					* mInterpolator.getInterpolation(normalizedTime / 1000f));
			mCurrentValue = mFromValue - delta;
			mScrollListener.onUpdate(mCurrentValue);
		}
		if (mScrollFlag && mToValue != mCurrentValue) {
			mHandler.postDelayed(this, mDelayMillis);
		} else {
			mScrollFlag = false;
			mScrollListener.onComplete();
		}
	}
}
