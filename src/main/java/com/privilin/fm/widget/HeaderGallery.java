/*
 * A Gallery that moves one item per fling and advances by itself every five seconds. A
 * java.util.Timer task posts message 1 to mHandler, which runs autoMove on the thread that created
 * the view. startAutoSlide and cancelAutoSlide guard the timer with isAutoMode so it is never
 * scheduled twice. After each move, a GalleryFlingThread is posted 250 ms later to report the
 * selected position to the registered GalleryHandle, if one is set, and detaching from the window
 * stops the timer.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.branobex.history.R;

import java.util.Timer;
import java.util.TimerTask;

public class HeaderGallery extends Gallery {
	private int spacing;// 滑动距离
	private int mSpacing;// 元素下标位置
	private Timer mTimer;// startAutoSlide 时才建
	private final long PERIOD = 5000; // 自动滚动时间的间隔

	private final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;// 滑动后回调选中项前的延迟时间
	private final long delay = 5000;// 延迟n秒后启动
	private boolean isAutoMode = false;// 自动滑动模式
	private boolean isEnableAutoSlide = true;// 图片自动滑动功能开启
	private boolean isIgnoreFLing = false;// 为true时不开启自动滑动
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				autoMove();// 自动滑动
				break;
			}
		}

	};
	GalleryHandle galleryHandle;
	TimerTask task;

	// 暂时停止自动，timer 会被回收
	public void cancelAutoSlide() {
		if (isEnableAutoSlide && isAutoMode) {
			isAutoMode = false;
			if (task != null)
				task.cancel();
			if (mTimer != null) {
				mTimer.cancel();
				// A cancelled Timer cannot schedule again, so it is dropped here and
				// startAutoSlide creates a new one.
				mTimer = null;
			}
		}

	}

	public void startAutoSlide() {
		if (isEnableAutoSlide && !isAutoMode && !isIgnoreFLing) {
			isAutoMode = true;
			if (mTimer == null) {
				mTimer = new Timer();
			}
			if (task != null)
				task.cancel();
			task = new MyTask();
			// The first tick comes after delay (5000 ms) and later ticks every PERIOD (5000 ms).
			mTimer.schedule(task, delay, PERIOD);
		}
	}

	public HeaderGallery(Context context, AttributeSet attrs){
		super(context, attrs);
		this.init(context);
	}

	public HeaderGallery(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context context) {
		this.spacing = context.getResources().getDimensionPixelSize(
				R.dimen.wizard_picture_width);
		// Example: a 150 px picture width gives a 300 px scroll per fling.
		this.spacing *= 2;// 移动距离为元素宽度的2倍
	}

	/**
	 * Gallery 只能横向滚动，因此必须经过手指的X轴上的滑动判断，来推荐到左方还是右方
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (end X greater than start X) steps to the previous item with
		// DPAD_LEFT; otherwise DPAD_RIGHT steps to the next item.
		if (e2.getX() > e1.getX()) {
			this.onScroll(null, null, -spacing, 0);// 必不可少，这个的滑动
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);// 此为调用键盘事件
			if (galleryHandle != null)
				postDelayed(new GalleryFlingThread(), this.SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
		} else {
			this.onScroll(null, null, spacing, 0);
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			if (galleryHandle != null)
				postDelayed(new GalleryFlingThread(), this.SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
		}
		// Cancel followed by start restarts the countdown, so the next automatic move comes a full
		// delay after the user's fling. If auto mode was off, only the start takes effect.
		cancelAutoSlide();
		startAutoSlide();
		return false;
	}

	// 移出窗口时停掉自动滑动，timer 线程随之结束
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAutoSlide();
	}

	private void moveToLeft() {
		this.onScroll(null, null, -1f, 0);// 必不可少，这个的滑动
		// Advances the selection one item forward through DPAD_RIGHT after a one-pixel nudge.
		this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);// 此为调用键盘事件

		if (galleryHandle != null)
			postDelayed(new GalleryFlingThread(), this.SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
	}

	private void moveToRight() {

		this.setSelection(0);
		if (galleryHandle != null)
			postDelayed(new GalleryFlingThread(), this.SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
	}

	public interface GalleryHandle {
		void onGalleryFling(int selectIndex);
	}

	class GalleryFlingThread implements Runnable {
		@Override
		public void run() {
			// The selection is read only after the 250 ms wait, so the reported index follows the
			// finished move.
			galleryHandle.onGalleryFling(HeaderGallery.this.getSelectedItemPosition());
		}
	}

	class MyTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so the move is handed to mHandler instead of touching the
			// view here.
			Message localMessage = Message.obtain();
			localMessage.what = 1;
			mHandler.sendMessage(localMessage);
		}
	}

	private void autoMove() {
		moveToLeft();
	}

	public void setGalleryHandle(GalleryHandle galleryHandle) {
		this.galleryHandle = galleryHandle;
	}

	private void postDelayedHandle() {
		if (galleryHandle != null)
			this.postDelayed(new GalleryFlingThread(), this.SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
	}

}
