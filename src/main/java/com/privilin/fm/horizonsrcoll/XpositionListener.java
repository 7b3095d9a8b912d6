/*
 * Callback that receives a list's current horizontal scroll offset.
 */
package com.privilin.fm.horizonsrcoll;

public interface XpositionListener {

	/**
	 * 
	 * @param currentX 当前List横向滚动距离
	 */
	public void setCurrentX(int currentX);
}
