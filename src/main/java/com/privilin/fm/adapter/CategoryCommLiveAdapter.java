/*
 * Shows live channel entries, each with a name, recommendation text and a remotely loaded icon.
 * getView recycles rows through a holder kept in the view tag, fills the texts and hands the icon
 * URL to loadImage. loadImage asks the shared image loader singleton to fetch and display the icon
 * asynchronously. When a bitmap arrives, the listener fades it in only the first time its URI is
 * seen, tracked in a static list shared by every listener of this class.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CategoryCommLiveAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> categoryInfos;
	Context context;

	public CategoryCommLiveAdapter(Context context) {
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
		if (categoryInfos == null || categoryInfos.size() <= 0)
			return null;
		RadioInfo info = categoryInfos.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.category_com_live_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.liveFav = (ImageView) convertView
					.findViewById(R.id.live_item_fav);
			viewHolder.liveIcon = (ImageView) convertView
					.findViewById(R.id.live_item_icon);
			viewHolder.liveName = (TextView) convertView
					.findViewById(R.id.live_item_name);
			viewHolder.liveRecommend = (TextView) convertView
					.findViewById(R.id.live_item_recommend);
			convertView.setTag(viewHolder);
		}
		// The holder is read back from the tag in both cases, which covers freshly inflated and
		// recycled rows alike.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.liveName.setText(info.getName());
		viewHolder.liveRecommend.setText(info.getRecommed());
		loadImage(info.getImgUrl(), viewHolder.liveIcon);
		return convertView;
	}

	private void loadImage(final String imgUrl, ImageView imageView) {
		AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
		// Options are rebuilt for each row. They turn on disk caching, honour EXIF orientation,
		// subsample images by powers of two and decode as RGB_565, which uses 2 bytes per pixel
		// instead of 4. No memory cache or placeholder is set here.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options, animateFirstListener);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static and synchronized because all rows share it and load callbacks may
		 * arrive off the main thread. Entries are only ever added, so each URI fades in once per
		 * process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded. No animation runs and the URI is not
			// recorded, so a later successful load can still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500); // 500ms渐先显示
					displayedImages.add(imageUri);
				}
			}
		}
	}

	static class ViewHolder {
		ImageView liveIcon;
		TextView liveName;
		TextView liveRecommend;
		ImageView liveFav;
	}

}
