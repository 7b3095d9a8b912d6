/*
 * Same carousel behavior as HeaderPagerAdapter, built from a plain Context instead of a Fragment.
 */
package com.privilin.fm.adapter;

import android.content.Context;

/**
 * 首页更多、一级分类界面顶部的轮播图，与首页头部相同
 */
public class HomeMoreHeaderPagerAdapter extends HeaderPagerAdapter {

	public HomeMoreHeaderPagerAdapter(Context context) {
		super(context);
	}
}
