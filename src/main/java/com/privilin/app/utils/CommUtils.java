/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.privilin.app.utils;

import android.content.Context;
import android.widget.Toast;

public class CommUtils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
