/*
 * Shows hot search keywords in a grid, one cell per HotSearchInfo, displaying its name. infos
 * starts empty and getCount reads it without a null check, so it has to stay non-null.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.HotSearchInfo;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 热门搜索关键词Adapter
 */
public class HotSearchGvAdapter extends BaseAdapter {

	public ArrayList<HotSearchInfo> infos = new ArrayList<HotSearchInfo>();
	private Context mContext;

	public HotSearchGvAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells get fresh text and a fresh tag on every bind, so neither keeps a
			// previous keyword.
			convertView = View.inflate(mContext, R.layout.hot_search_item, null);
		}
		HotSearchInfo info = infos.get(position);
		TextView word = (TextView) convertView.findViewById(R.id.hot_search_word);
		word.setText(info.getName());
		// 点击时由tag取出关键词
		word.setTag(info);
		return convertView;
	}

}
