package com.privilin.app.dataloader.net;

/**
 * Receives the response string, or null when no body was loaded.
 */
public  interface RequestListener{
	/**
	 * 
	 * @param obj
	 *            返回结果
	 * @param tag
	 *            标志码
	 */
	 void onResult(Object obj, int tag);
	

}
