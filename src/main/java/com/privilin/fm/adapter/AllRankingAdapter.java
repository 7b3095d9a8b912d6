/*
 * Shows one ranking's programs as bare TextViews with each RadioInfo's name. categoryInfos is set
 * from outside, and null means no rows.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;

import java.util.ArrayList;

/**
 * 全部排行：一个排行榜的节目
 */
public class AllRankingAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> categoryInfos;
	Context context;

	public AllRankingAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return categoryInfos == null ? 0 : categoryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any given view is reused as a TextView, which holds because this adapter only returns
		// TextViews.
		TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
		name.setText(categoryInfos.get(position).getName());
		return name;
	}
}
