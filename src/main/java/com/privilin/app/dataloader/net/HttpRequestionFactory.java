/*
 * Starts a string request in one call by wiring a new HttpGetResult to the listener.
 */
package com.privilin.app.dataloader.net;

import android.content.Context;

public class HttpRequestionFactory {
	public static void getString(String url, RequestListener listener,
			String params, byte[] postParams, Context context) {
		HttpGetResult httpGet = new HttpGetResult();
		httpGet.setOnRequestListener(listener);
		httpGet.getString(url, params, postParams, context);
	}
}
