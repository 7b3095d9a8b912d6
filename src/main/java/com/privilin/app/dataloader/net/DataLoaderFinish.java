/*
 * Receives a finished task and its result, which is null when the load failed.
 */
package com.privilin.app.dataloader.net;

import com.privilin.app.dataloader.common.HttpTask;

public interface DataLoaderFinish {
	public abstract void downloadEnd(HttpTask task, Object result);
}
