/*
 * Lists an album's programs, one row per RadioInfo in categoryInfos, showing its recommend text
 * and play length. categoryInfos is assigned from outside, and a null list shows no rows.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 专辑的全部节目列表
 */
public class AlbumALLListViewAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> categoryInfos;
	private Context context;

	public AlbumALLListViewAdapter(Context context) {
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
		RadioInfo info = categoryInfos.get(position);
		if (convertView == null) {
			// Rows are recycled: a passed-in view is reused with only its two texts reset. Any new
			// field added to the row must therefore be set on every call, or it shows the previous
			// row's value.
			convertView = View.inflate(context, R.layout.album_all_listview_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.album_all_item_name);
		TextView time = (TextView) convertView.findViewById(R.id.album_all_item_time);
		name.setText(info.getRecommed());
		time.setText(info.getPlayLength());
		return convertView;
	}
}
