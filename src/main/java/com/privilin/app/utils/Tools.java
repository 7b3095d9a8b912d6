/*
 * Static helpers used across screens: minute and string conversions, a process-wide click
 * throttle, screen-size lookups, image loading that stretches each bitmap to screen width,
 * search-history inserts through a content provider, favorite toggling by POST, and queuing
 * program downloads on the application's download manager. showShareDialog is the one instance
 * method; it stores the package manager in a field and passes it, with wxFlag, to the grid's click
 * listener.
 */
package com.privilin.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.privilin.fm.adapter.ShareDialogAdapter;
import com.privilin.fm.database.RadioEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.ShareOnItemClickListener;
import com.branobex.history.R;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Tools {
	/**
	 * Time of the last click isFastDoubleClick accepted; static, so every caller shares one
	 * throttle.
	 */
	private static long lastClickTime;
	PackageManager pm;
	boolean wxFlag = false;

	/**
	 * Long division truncates toward zero: a 150000 ms gap gives 2 and -90000 ms gives -1. A null
	 * date throws inside the try and yields 0.
	 */
	public static long getIntervalMinutes(Date date1, Date date2) {
		try {
			return (((date1.getTime() - date2.getTime()) / 60000));
		} catch (Exception ex) {
		}

		return 0;
	}

	public static boolean isStringEmpty(String str) {
		if (str == null || str.length() <= 0)
			return true;
		else
			return false;
	}

	/**
	 * None of its characters is special in a regex, so split matches it literally.
	 */
	public static final String strSeparator = "__,__";

	public static String convertArrayToString(String[] array) {
		String str = "";
		// The separator goes only between elements: {"a","b"} becomes "a__,__b", and an empty
		// array gives "".
		for (int i = 0; i < array.length; i++) {
			str = str + array[i];
			if (i < array.length - 1) {
				str = str + strSeparator;
			}
		}
		return str;
	}

	public static String[] convertStringToArray(String str) {
		// split drops trailing empty pieces and turns "" into one empty element, so an empty array
		// comes back with length one.
		return str.split(strSeparator);
	}

	/**
	 * 防止快速点击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// lastClickTime only moves on a false result: after a click accepted at 1000 ms, a call at
		// 2500 returns true and keeps 1000, and one at 3100 returns false.
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void loadImage(final String imgUrl, final ImageView imageView,
			final Context context) {
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(
				context);
		// Caches in memory and on disc, honours EXIF orientation, and decodes to RGB_565, two
		// bytes per pixel with no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options,
				animateFirstListener);
	}

	// 获取屏幕数据
	public static int getHeightPixels(Context context) {
		DisplayMetrics metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		return metrics.heightPixels;
	}

	public static int getWidthPixels(Context context) {
		DisplayMetrics metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		return metrics.widthPixels;
	}

	/**
	 * Fits a loaded bitmap to the full screen width, keeping its aspect ratio.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		Context context;

		public AnimateFirstDisplayListener(Context context) {
			this.context = context;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// s is bitmap width over screen width and the height is divided by it: a 540x300
				// bitmap on a 1080-pixel screen gives s=0.5 and a 1080x600 view.
				double s = (float) loadedImage.getWidth()
						/ (double) getWidthPixels(context);
				android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						getWidthPixels(context), (int) (loadedImage.getHeight() / s));
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(loadedImage);

			}

		}
	}

	/**
	 * Six share-target labels; showShareDialog does not read them.
	 */
	public String[] names = { "新浪微博", "朋友圈", "QQ好友", "人人网", "QQ空间", "腾讯微博" };

	public ShareDialogAdapter shareDialogAdapter;

	/**
	 * The grid's click listener gets the package manager and wxFlag as they are now; mActivity
	 * only supplies the window manager used for sizing.
	 */
	public void showShareDialog(final Context context, IWXAPI api,
			Activity mActivity) {
		pm = context.getPackageManager();
		shareDialogAdapter = new ShareDialogAdapter(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.player_share_dialog, null);
		final Dialog dialog = builder.create();
		((AlertDialog) dialog).setView(view, 0, 0, 0, 0);

		GridView gridView = (GridView) view.findViewById(R.id.gridview_share);
		shareDialogAdapter.infos = null;
		gridView.setAdapter(shareDialogAdapter);
		gridView.setOnItemClickListener(new ShareOnItemClickListener(wxFlag,
				context, api, pm));

		Button button_cancle = (Button) view.findViewById(R.id.button_cancle);
		button_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		// Touches outside do not close it; the cancel button does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		WindowManager m = mActivity.getWindowManager();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		// After show(), the window is pinned to the bottom, lifted 60 pixels off that edge, and
		// given the display's full width.
		dialogWindow.setGravity(Gravity.BOTTOM);
		p.y = 60;

		p.width = d.getWidth(); // 宽度设置为屏幕
		dialog.getWindow().setAttributes(p);
	}

	public static void saveSearchHistory(String text, Context context) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", text);
		// One row per call, holding the text and the current time in milliseconds.
		contentValues.put("time", System.currentTimeMillis());
		context.getContentResolver().insert(RadioEntity.SearchHistory.SEARCH_HISTORY_URI,
				contentValues);
	}

	public static void collect(View view, boolean nocollect, RadioInfo radioInfo,
			Context context) {
		boolean del = nocollect;
		String url;
		// nocollect true selects the cancel endpoint, false the collect endpoint; both callbacks
		// are empty, so the outcome is not reported back.
		if (del)
			url = "http://api.radio.example/favorite/cancel";
		else
			url = "http://api.radio.example/favorite/collect";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type_id", radioInfo.getType());
		params.put("value_id", Integer.toString(radioInfo.getId()));
		DataProvider.getInstance().postDataWithContext(
				context,
				url,
				new DataProvider.DataListener() {
					@Override
					public void onDataReady(DataHolder dataHolder) {
					}

					@Override
					public void onNoData(int status) {
					}
				}, 85, params);
	}
	
	/**
	 * Keyed by program id, with the recommended text as title and the name as episode; a null or
	 * empty download URL only shows a short toast. The context serves only that toast, as the
	 * manager comes from the application.
	 */
	public static void palyerDownloadFile(RadioInfo radioInfo, Context context) {
		if (radioInfo.getDownloadUrl() == null || radioInfo.getDownloadUrl().equals("")) {
			Toast.makeText(context, "该节目暂不支持下载", Toast.LENGTH_SHORT).show();
			return;
		}
		CnrfmApplication app = (CnrfmApplication) CnrfmApplication.getContext();
		DownloadManager mDownloadManager = app.getDownloadManager();

		DownloadRequest mDownloadRequest = new DownloadRequest(
				radioInfo.getDownloadUrl());
		mDownloadRequest.setmUniquely_id(String.valueOf(radioInfo
				.getProgramId()));
		mDownloadRequest.setTitle(radioInfo.getRecommed());
		mDownloadRequest.setDownloadEpisode(radioInfo.getName());
		mDownloadRequest.setExtraValue(radioInfo.getImgUrl());
		mDownloadManager.enqueue(mDownloadRequest);

	}

	/**
	 * Like palyerDownloadFile, but keyed by the item id, with the recommended text as episode and
	 * no title.
	 */
	public static void downloadFile(RadioInfo radioInfo, Context context) {
		if (radioInfo.getDownloadUrl() == null || radioInfo.getDownloadUrl().equals("")) {
			Toast.makeText(context, "该节目暂不支持下载", Toast.LENGTH_SHORT).show();
			return;
		}
		CnrfmApplication app = (CnrfmApplication) CnrfmApplication.getContext();
		DownloadManager mDownloadManager = app.getDownloadManager();
		
		DownloadRequest mDownloadRequest = new DownloadRequest(
				radioInfo.getDownloadUrl());
		mDownloadRequest.setmUniquely_id(String.valueOf(radioInfo
				.getId()));
		mDownloadRequest.setDownloadEpisode(radioInfo.getRecommed());
		mDownloadRequest.setExtraValue(radioInfo.getImgUrl());
		mDownloadManager.enqueue(mDownloadRequest);

	}
}
