/*
 * Keeps a DownloadListView in step with its ViewPager: on each page selection it triggers the
 * page's load, moves the cursor and performs the tab click for that position. Scroll progress is
 * only logged, and scroll state changes are ignored.
 */
package com.privilin.fm.datalistener;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.privilin.app.utils.Debug;
import com.privilin.fm.widget.BaseLayout;
import com.branobex.childhood.DownloadListView;

/**
 * viewpager界面变化设置监听器
 */
public class DownloadViewPagerChangeListener implements ViewPager.OnPageChangeListener {

	DownloadListView cv;

	public DownloadViewPagerChangeListener(DownloadListView cv) {
		this.cv = cv;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Debug.print("ViewPagerChangeListener:onPageScrolled" + position);
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes cv.viewPageList, so that list must hold one view per pager page in
		// the same order, or get throws.
		View v = cv.viewPageList.get(position);
		// Pages that are not a BaseLayout skip the load but still move the cursor and get the
		// click.
		if (v instanceof BaseLayout) {
			((BaseLayout) v).selectload();
		}
		cv.startMoveCursor(position);
		cv.setPerfromClick(position);
	}
}
