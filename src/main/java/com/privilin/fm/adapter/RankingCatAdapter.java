/*
 * Lists ranking categories as TextViews and highlights the one whose name equals the public name
 * field with a red background color. Other rows get no background, so assigning name and
 * refreshing moves the highlight.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.RankingCatInfo;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 排行榜分类，name为选中的分类
 */
public class RankingCatAdapter extends BaseAdapter {

	public ArrayList<RankingCatInfo> categoryInfos;
	public String name;
	Context context;

	public RankingCatAdapter(Context context) {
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
		TextView catName = convertView == null ? new TextView(context) : (TextView) convertView;
		String cat = categoryInfos.get(position).getCatName();
		catName.setText(cat);
		// A null category never matches, and a null name matches nothing, so no row is
		// highlighted.
		if (cat != null && cat.equals(name)) {
			catName.setBackgroundColor(context.getResources().getColor(R.color.common_red_bg));
		} else {
			// Clearing the background is needed because a recycled view may still carry the
			// highlight from another row.
			catName.setBackgroundDrawable(null);
		}
		return catName;
	}
}
