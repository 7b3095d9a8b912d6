/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.privilin.app.utils;

import android.util.Log;

public class CNTrace {

	private static final String TAG = "CNTrace";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
