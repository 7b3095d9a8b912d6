/*
 * Renders a grid of categories, each cell showing a name and a square image sized from the screen.
 * getView looks up its views on every call rather than through a holder. It sets the image's width
 * and height from createTopicWidth, then loads the image URL through the shared image loader with
 * a placeholder drawable. A static URI list, shared by every listener instance, makes each image
 * fade in only on its first successful display.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privilin.app.entity.CategoryInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CategoryIndexAdapter extends BaseAdapter {

	public ArrayList<CategoryInfo> categoryInfos;
	Context context;

	public CategoryIndexAdapter(Context context) {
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
		CategoryInfo info = categoryInfos.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.category_index, null);
		}
		TextView categoryName = (TextView) convertView
				.findViewById(R.id.category_index_name);
		categoryName.setText(info.getName());

		ImageView imgView = (ImageView) convertView
				.findViewById(R.id.category_index_img);

		// Width and height are forced to the same value so each image is square whatever the
		// layout declares; the value is recomputed for every cell.
		int dimension = createTopicWidth();
		imgView.getLayoutParams().width = dimension;
		imgView.getLayoutParams().height = dimension;
		loadImage(info.getImgUrl(), imgView);
		// The row carries its CategoryInfo so click handlers can read the category without a
		// position lookup.
		convertView.setTag(info);

		return convertView;
	}

	private void loadImage(final String imgUrl, ImageView imageView) {
		AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
		// The same placeholder is shown while loading, for an empty URI and on failure, so a cell
		// never stays blank. Images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_recommed_index_live_bg)
				.showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)
				.showImageOnFail(R.drawable.home_recommed_index_live_bg)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options, animateFirstListener);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
		ImageView liveTvImg;
		TextView itemTextview;
		ProgressBar playerRunTimeProgressBar; // 专辑进度条
	}

	/**
	 * Derives the cell edge from the shorter screen side minus five margins: one sixth of that
	 * amount plus its remainder modulo 3. Example: a shorter side of 1080 px and a margin of 10 px
	 * give 1080 - 50 = 1030. Then 1030 % 3 = 1 and 1030 / 6.0 = 171.67, so 172.67 is truncated to
	 * 172. This relies on the application's static screen sizes being set before the first cell is
	 * drawn.
	 */
	private int createTopicWidth() {
		int min = Math.min(CnrfmApplication.mScreenWidth,
				CnrfmApplication.mScreenHeight);
		int margin = 5 * context.getResources().getDimensionPixelSize(
				R.dimen.category_topic_item_margin);
		int remainder = (min - margin) % 3;
		return (int) ((min - margin) / 6.0 + remainder);
	}

}
