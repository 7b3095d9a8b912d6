/*
 * On each page selection of a CompareDetailView's pager, calls selectload on the page if it is a
 * BaseLayout, then calls startMoveCursor and setPerfromClick with the new position.
 */
package com.privilin.fm.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * CompareDetailView 的 viewpager 界面变化监听器（与 DownloadViewPagerChangeListener 同一做法）
 */
public class ViewPagerDetailChangeListener implements ViewPager.OnPageChangeListener {

	CompareDetailView cv;

	public ViewPagerDetailChangeListener(CompareDetailView cv) {
		this.cv = cv;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes viewPageList directly, so that list must hold the pager's pages in
		// the same order.
		View v = cv.viewPageList.get(position);
		if (v instanceof BaseLayout) {
			((BaseLayout) v).selectload();
		}
		cv.startMoveCursor(position);
		cv.setPerfromClick(position);
	}
}
