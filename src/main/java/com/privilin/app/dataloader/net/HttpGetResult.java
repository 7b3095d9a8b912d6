package com.privilin.app.dataloader.net;

import android.content.Context;

import com.privilin.app.dataloader.common.HttpTask;
import com.privilin.app.dataloader.common.StringHttpTask;

/**
 * Makes one StringHttpTask for each getString call, using the URL as the task's tag, and forwards
 * the result to a RequestListener with the fixed tag 12. The listener must be set before a result
 * arrives, since downloadEnd calls it directly.
 */
public class HttpGetResult implements DataLoaderFinish {
	RequestListener requestListener;
	StringHttpTask httpTask;
	public void setOnRequestListener(RequestListener listener) {
		requestListener = listener;
	}

	public void getString(String url, String params, byte[] postParams,Context context) {
		httpTask = new StringHttpTask(url, context);
		httpTask.setOnfinish(this);
		httpTask.setUrl(url);
		httpTask.setParamArrayOfByte(postParams);
		httpTask.execute();
	}
	@Override
	public void downloadEnd(HttpTask task, Object result) {
		requestListener.onResult(result,12);
	};
}
