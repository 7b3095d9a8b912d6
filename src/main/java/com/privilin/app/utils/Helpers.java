/*
 * Context-based helpers that convert dip to pixels and check the active network through
 * ConnectivityManager. They also show an alert only when no network is connected, with
 * showNetWorkDialog building on isNetworkAvailable.
 */
package com.privilin.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branobex.history.R;

public class Helpers {

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5 instead of truncating to 4.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否连着WIFI
	 */
	public static boolean isWifiNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Needs both a live connection and the Wi-Fi type, so a connected mobile link returns
		// false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 无网络时提示
	 */
	public static void showNetWorkDialog(Context context) {
		if (!isNetworkAvailable(context)) {
			new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.tips))
					.setMessage(context.getResources().getString(R.string.check_network))
					.setPositiveButton("确定", null).show();
		}
	}
}
