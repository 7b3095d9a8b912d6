/*
 * Callbacks for a scroll animation: the start and end values, each intermediate value, and
 * completion.
 */
package com.privilin.fm.horizonsrcoll;

/**
 * 滚动监听器
 * 
 * 
 */
public interface ScrollListener {

	public void onStart(int start, int end);

	public void onUpdate(int value);

	public void onComplete();
}
