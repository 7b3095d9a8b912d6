/*
 * Binds a list of category choices to rows that each show one category name. The list is a public
 * field that callers fill; while it is null the adapter reports zero rows. Row 0 is reported as
 * its own view type, so its view is never recycled into another position or the reverse, although
 * both types inflate the same layout.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.CategoryChooseInfo;
import com.branobex.history.R;

import java.util.ArrayList;

public class AlbumCategoryAdapter extends BaseAdapter {

	private Context context;
	private final int ITEM_TYPE1 = 0;
	private final int ITEM_TYPE2 = 1;
	private final int TYPE_MAX_COUNT = ITEM_TYPE2 + 1;// type数
	public ArrayList<CategoryChooseInfo> albumCategoryInfo;
	private int selectPos = -1;

	public AlbumCategoryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return ITEM_TYPE1;
		}
		return ITEM_TYPE2;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return albumCategoryInfo == null ? 0 : albumCategoryInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return albumCategoryInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryChooseInfo info = albumCategoryInfo.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.album_category_adapter, null);
		}
		TextView name = 	((TextView) convertView
				.findViewById(R.id.album_category_name));
		// The name view carries the position and the row carries the info object, so click
		// handlers can read either back.
		name.setTag(position);
		name.setText(info.getName());
		convertView.setTag(info);

		return convertView;
	}

}
