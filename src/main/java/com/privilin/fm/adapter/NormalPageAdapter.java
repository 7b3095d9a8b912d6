/*
 * Pages through a caller-supplied list of prebuilt views, and each page object is the view itself.
 */
package com.privilin.fm.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的页面：每页一个 View
 */
public class NormalPageAdapter extends PagerAdapter {

	public List<View> viewList;

	public NormalPageAdapter(List<View> viewList, int currentIndex) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view that already has a parent is not added again, since adding a view that already
		// has a parent throws.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged after viewList
		// changes.
		return POSITION_NONE;
	}
}
