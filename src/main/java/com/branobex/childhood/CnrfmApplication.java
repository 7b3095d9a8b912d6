/*
 * Sets up process-wide state when the app process starts: a static application context, one
 * DatabaseHelper, one DownloadManager limited to two threads, the global ImageLoader, and the
 * screen size stored as portrait dimensions. onCreate runs these in order, so the getters are only
 * usable after it has run. logMsg stores the current city in Configuration.DefLocata and signals
 * the public handler with message 101.
 */
package com.branobex.childhood;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.privilin.app.utils.Configuration;
import com.privilin.download.DatabaseHelper;
import com.privilin.download.DownloadManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 整个程序入口
 * 
 */
public class CnrfmApplication extends Application {

	public static Context mContext;
	private DatabaseHelper mDatabaseHelper;
	private DownloadManager mDownloadManager;
	/**
	 * 设置当前城市（为空时默认北京），并通知handler
	 */
	public void logMsg(String message) {
		try {
			// Null or empty input falls back to 北京, so DefLocata never ends up empty from this
			// method.
			if (message == null || "".equals(message)) {
				Configuration.DefLocata = "北京";
			} else {
				Configuration.DefLocata = message;
			}
			// The handler must be assigned before this call; if it is null, the
			// NullPointerException is caught and printed, and the city has already been stored.
			handler.sendEmptyMessage(101);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler handler;

	public Vibrator mVibrator;
	public DisplayMetrics mDisplayMetrics;

	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;

	@Override
	public void onCreate() {

		super.onCreate();

		// Set first so that getContext works for code run by the init steps below.
		mContext = this;

		initDatabaseHelper();
		initDownloadManager();
		initImageLoader(getApplicationContext());
		initMetrics();
	}

	/**
	 * Thread priority is NORM_PRIORITY - 2 (3), LIFO runs the newest requests first, the disk
	 * cache uses MD5 file names, and only one size per image is kept in memory; the ImageLoader
	 * must be initialized here before any load call.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns the application context; it throws a NullPointerException if called before onCreate
	 * has set mContext.
	 */
	public static Context getContext() {
		if (mContext != null) {
			mContext.getApplicationContext();
		}
		return mContext.getApplicationContext();
	}

	private void initDatabaseHelper() {
		mDatabaseHelper = new DatabaseHelper(this);
		
	}

	/**
	 * Throws IllegalStateException when called before onCreate has built the helper.
	 */
	public DatabaseHelper getDatabaseHelper() {
		if (mDatabaseHelper == null) {
			throw new IllegalStateException();
		}
		return mDatabaseHelper;
	}

	private void initDownloadManager() {
		mDownloadManager = new DownloadManager.Builder()
			.setContext(this)
			.setMaxThread(2)
			.build();
	}
	
	public DownloadManager getDownloadManager() {
		if (mDownloadManager == null) {
			throw new IllegalStateException();
		}
		return mDownloadManager;
	}
	
	private void initMetrics() {
		mDisplayMetrics = new DisplayMetrics();

		WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		mWm.getDefaultDisplay().getMetrics(mDisplayMetrics);

		// Larger side becomes the height whatever the orientation, e.g. a 1920x1080 landscape
		// display gives mScreenHeight 1920 and mScreenWidth 1080.
		if (mDisplayMetrics.heightPixels > mDisplayMetrics.widthPixels) {
			mScreenHeight = mDisplayMetrics.heightPixels;
			mScreenWidth = mDisplayMetrics.widthPixels;
		} else {
			mScreenHeight = mDisplayMetrics.widthPixels;
			mScreenWidth = mDisplayMetrics.heightPixels;
		}
	}
}
