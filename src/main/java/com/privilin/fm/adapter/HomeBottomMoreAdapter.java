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
 * 首页更多列表的adapter
 */
public class HomeBottomMoreAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> moreList;
	private Context mContext;

	public HomeBottomMoreAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return moreList == null ? 0 : moreList.size();
	}

	@Override
	public Object getItem(int position) {
		return moreList.get(position);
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
		RadioInfo info = moreList.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.home_center_img);
		TextView name = (TextView) convertView.findViewById(R.id.home_center_name);
		ImageLoader.getInstance().displayImage(info.getImgUrl(), img);
		name.setText(info.getRecommed());
		convertView.setTag(info);
		return convertView;
	}
}
