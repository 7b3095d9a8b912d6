/*
 * Renders a list of live categories as text rows and highlights the row whose index equals the
 * public itemPosition with a red background. Callers change itemPosition and refresh the list to
 * move the highlight. A CategoryLiveChannelAdapter is kept in a public field alongside the list.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.CategoryLiveListInfo;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryLiveLeftListAdapter extends BaseAdapter {

	public List<CategoryLiveListInfo> categoryLiveInfos;
	Context context;
	public CategoryLiveChannelAdapter rightAdapter;
	/**
	 * 选中频道
	 */
	public int itemPosition  = 0;
	public int pos;

	public CategoryLiveLeftListAdapter(Context context, ArrayList<CategoryLiveListInfo> categoryLiveInfos,CategoryLiveChannelAdapter rightAdapter) {
		this.context = context;
		this.categoryLiveInfos = categoryLiveInfos;
		this.rightAdapter = rightAdapter;
	}
	

	@Override
	public int getCount() {
		return categoryLiveInfos == null ? 0 : categoryLiveInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryLiveInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (categoryLiveInfos == null || categoryLiveInfos.size() <= 0) {
			return null;
		} else {
			// pos is overwritten by each row drawn, so outside getView it holds only the last
			// position rendered, not the selection.
			pos = position;
			CategoryLiveListInfo info = categoryLiveInfos.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.category_live_left_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.liveName = (TextView) convertView.findViewById(R.id.live_item_name);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The name view carries its category object so a click handler can read it back.
			viewHolder.liveName.setTag(info);
			viewHolder.liveName.setText(info.getName());
			
			if (itemPosition == pos) {
				viewHolder.liveName.setBackgroundColor(context.getResources().getColor(R.color.common_red_bg));
			}else {
				// Recycled rows may still carry the red background, so rows that are not selected
				// clear it explicitly.
				viewHolder.liveName.setBackgroundDrawable(null);
			}

		}
		return convertView;
	}

	static class ViewHolder {
		TextView liveName;
	}
}
