/*
 * Pages a ViewPager through album images, creating one ImageView per position and loading its URL
 * with Universal Image Loader. A placeholder is shown while loading, for an empty URL and on
 * failure, and images are cached in memory and on disk.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 专辑页头部的图片翻页：每页一张专辑图
 */
public class AlbumGalleryAdapter extends PagerAdapter {

	public ArrayList<RadioInfo> tvInfos;
	private Context context;

	public AlbumGalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return tvInfos == null ? 0 : tvInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RadioInfo info = tvInfos.get(position);
		ImageView imageView = new ImageView(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_recommed_index_live_bg)
				.showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)
				.showImageOnFail(R.drawable.home_recommed_index_live_bg)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(info.getImgUrl(), imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view returned by instantiateItem, which works because isViewFromObject
		// treats the page object and its view as the same thing.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page be recreated on notifyDataSetChanged, so a replaced
		// tvInfos list shows its new images.
		return POSITION_NONE;
	}
}
