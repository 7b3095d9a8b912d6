/*
 * Shows albums in a list, one row per RadioInfo in categoryInfos, with its name and a cover image
 * loaded by Universal Image Loader. The icon carries the row's RadioInfo as its tag. A null list
 * shows no rows.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 专辑页的专辑列表；图标的tag是该专辑的RadioInfo
 */
public class AlbumListViewAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> categoryInfos;
	private Context context;

	public AlbumListViewAdapter(Context context) {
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
		// A recycled row keeps its old image only until the loader shows the placeholder and then
		// the new cover.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.album_listview_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.album_item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.album_item_name);
		name.setText(info.getRecommed());
		// The tag is reset on every bind, so a recycled icon never points at the album of its
		// previous row.
		icon.setTag(info);
		// One placeholder drawable covers loading, an empty URL and failure, and results are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_recommed_index_live_bg)
				.showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)
				.showImageOnFail(R.drawable.home_recommed_index_live_bg)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(info.getImgUrl(), icon, options);
		return convertView;
	}
}
