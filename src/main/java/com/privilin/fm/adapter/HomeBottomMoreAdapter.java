/*
 * Reuses HomePageGVAdapter's grid cell for the more list, reading items from moreList. The
 * inherited getView calls getItem, so the overridden getItem feeds each cell.
 */
package com.privilin.fm.adapter;

import android.content.Context;

import com.privilin.app.entity.RadioInfo;

import java.util.ArrayList;

/**
 * 首页更多列表的adapter（项与栏目 GridView 相同）
 */
public class HomeBottomMoreAdapter extends HomePageGVAdapter {

	public ArrayList<RadioInfo> moreList;

	public HomeBottomMoreAdapter(Context context) {
		super(null, context);
	}

	@Override
	public int getCount() {
		return moreList == null ? 0 : moreList.size();
	}

	@Override
	public Object getItem(int position) {
		return moreList.get(position);
	}
}
