/*
 * Fills one grid cell per RadioInfo with its image, loaded by Universal Image Loader, and its
 * recommend text, tagging the whole cell with the RadioInfo. The list is fixed at construction.
 * HomeBottomMoreAdapter passes null and supplies items by overriding getCount and getItem.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 首页、一级分类界面每个栏目的GridView adapter
 */
public class HomePageGVAdapter extends BaseAdapter {

	private ArrayList<RadioInfo> radioInfos;
	private Context mContext;

	public HomePageGVAdapter(ArrayList<RadioInfo> radioInfos, Context context) {
		this.radioInfos = radioInfos;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return radioInfos == null ? 0 : radioInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return radioInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.home_center_gvitem, null);
		}
		// Goes through getItem rather than the field, so a subclass that overrides getItem
		// supplies the data.
		RadioInfo info = (RadioInfo) getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.home_center_img);
		TextView name = (TextView) convertView.findViewById(R.id.home_center_name);
		ImageLoader.getInstance().displayImage(info.getImgUrl(), img);
		name.setText(info.getRecommed());
		// The cell's tag matches its current item even after recycling.
		convertView.setTag(info);
		return convertView;
	}
}
