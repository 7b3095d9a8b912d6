/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.privilin.app.utils;

import android.util.Log;

public class Debug {

	private static final String TAG = "Debug";

	public static void print(String msg) {
		Log.d(TAG, msg);
	}
}
