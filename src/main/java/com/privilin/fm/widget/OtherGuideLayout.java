/*
 * Shows an image that slides between two points inside a full-screen, non-touchable system overlay
 * window. sendMessage adds the overlay and queues message 1 on mHandler. That message starts the
 * 600 ms slide, and when the slide ends the view removes its own window. isAddView records whether
 * the window is attached, so a repeated call first detaches it before adding it again.
 */
package com.privilin.fm.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branobex.history.R;

@SuppressLint("NewApi")
public class OtherGuideLayout extends FrameLayout {
	private TextView mTextView;
	private ImageView mImageView;
	private AnimatorSet mShowAnimatorSet;
	private AnimatorSet mHideAnimatorSet;
	private WindowManager wManager;
	private WindowManager.LayoutParams wmParams;
	private boolean isAddView;
	/**
	 * 加载的view
	 */
	private View addView;

	/**
	 * Runs the three-argument constructor first, then inflates the layout into this view and hides
	 * the image. It then calls setAnimator again so the fade animator targets the image that now
	 * exists.
	 */
	public OtherGuideLayout(Context context) {
		this(context, null);
		addView = LayoutInflater.from(context).inflate(R.layout.layout, this);
		mImageView = (ImageView) addView.findViewById(R.id.iv);
		mImageView.setVisibility(View.GONE);
		this.setAnimator();
		this.getWindowManager(context);
	}

	/**
	 * The coordinates are stored after the chained constructor has already built a zero-length
	 * slide. Rebuilding the animator here makes the slide use these values instead.
	 */
	public OtherGuideLayout(Context context, float startx, float starty, float endx, float endy) {
		this(context, null);
		this.startx = startx;
		this.starty = starty;
		this.endx = endx;
		this.endy = endy;

		addView = LayoutInflater.from(context).inflate(R.layout.layout, this);
		mImageView = (ImageView) addView.findViewById(R.id.iv);
		mImageView.setVisibility(View.GONE);
		this.setAnimator();
		this.getWindowManager(context);
	}

	public OtherGuideLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OtherGuideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setAnimator();
		getWindowManager(context);
	}

	private void getWindowManager(Context context) {
		// Uses the application context, so the overlay's window manager is not tied to any single
		// activity.
		wManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		// Creates a system alert window that fills the screen. Because it is neither touchable nor
		// focusable, touches and key input pass through to whatever lies below it.
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.format = PixelFormat.TRANSPARENT;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.CENTER;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	TranslateAnimation animation1;

	float startx, starty, endx, endy;

	private void setAnimator() {
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// TranslateAnimation takes its arguments in the order fromX, toX, fromY, toY, so each
		// start value is paired with its matching end value.
		animation1 = new TranslateAnimation(startx, endx, starty, endy);
		animation1.setDuration(600);
		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide ends, the overlay window is removed and the flag is cleared, so
				// the next sendMessage does not try to remove it a second time.
				wManager.removeView(OtherGuideLayout.this);
				isAddView = false;

			}
		});
		// Keeps the image at its end position until the window is removed, so it does not jump
		// back first.
		animation1.setFillAfter(true);
		// 隐藏：图片渐隐
		mHideAnimatorSet = new AnimatorSet();
		mHideAnimatorSet.play(ObjectAnimator.ofFloat(mImageView, "alpha", 1f, 0f));

	}

	public void showAnimator() {

		mImageView.setVisibility(VISIBLE);
		mImageView.startAnimation(animation1);
		// Only sets the flag here; the window itself is attached in sendMessage.
		if (!isAddView) {
			isAddView = true;
		}

	}

	public void hideAnimator() {
		mHideAnimatorSet.start();
		mHideAnimatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// After the fade finishes, the image becomes invisible, but it still takes up its
				// space in the layout.
				mImageView.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * Bound to the looper of the thread that creates the view. Only message 1 does any work, and
	 * it starts the slide.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showAnimator();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * If the overlay is already showing, it is detached and any pending show message is dropped
	 * before the view is attached again. When this runs on the handler's thread, the queued
	 * message is handled after this method returns, so the window is added before showAnimator
	 * starts the slide.
	 */
	public void sendMessage() {
		if (isAddView) {
			wManager.removeView(this);
			mHandler.removeMessages(1);
			isAddView = false;
		}

		mHandler.sendEmptyMessage(1);
		wManager.addView(this, wmParams);
	}
}
