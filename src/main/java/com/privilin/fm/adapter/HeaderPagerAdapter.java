/*
 * Backs a header carousel, creating one ImageView per RadioInfo, tagging it with that RadioInfo
 * and loading its image URL through Universal Image Loader. Pages are created on demand and
 * removed in destroyItem, and each page object is the view itself.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页头部轮播图的adapter：每页一张图
 */
public class HeaderPagerAdapter extends PagerAdapter {

	/**
	 * Starts empty rather than null but may be replaced from outside, so getCount still guards
	 * against null.
	 */
	public ArrayList<RadioInfo> radioInfos = new ArrayList<RadioInfo>();
	private Context mContext;

	public HeaderPagerAdapter(Fragment fragment) {
		// Takes the fragment's current activity as context, which is null if getActivity returns
		// null. The package-private constructor is the one subclasses call.
		this(fragment.getActivity());
	}

	HeaderPagerAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return radioInfos == null ? 0 : radioInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RadioInfo info = radioInfos.get(position);
		ImageView imageView = new ImageView(mContext);
		imageView.setTag(info);
		ImageLoader.getInstance().displayImage(info.getImgUrl(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
