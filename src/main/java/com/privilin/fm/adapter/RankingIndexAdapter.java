/*
 * Shows a ranking list whose rows carry a name, an introduction and a favourite toggle bound to
 * each RadioInfo's collect flag. A tap flips the flag and icon at once and posts a collect or
 * cancel request through DataProvider. The matching listener turns the reply into a Handler
 * message carrying the item and a response code. The handler sets the flag back and redraws when
 * the code is neither success nor an already-matching state, and a request with no data sends -1,
 * so it is reverted too.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 类说明：排行榜 
 *
 */
public class RankingIndexAdapter extends BaseAdapter {

	private static final int COLUMU_NUM = 2;

	/**
	 * Null until assigned; getCount then reports zero, so getView is not called.
	 */
	public ArrayList<RadioInfo> categoryInfos;
	Context context;
	/**
	 * Reassigned on every getView, so it refers only to the holder of the most recently bound row.
	 */
	public ViewHolder viewHolder;

	public RankingIndexAdapter(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fetched first because the text, the icon and the click listener all need the item.
		RadioInfo rankListItem = (RadioInfo) getItem(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.ranking_list_adapter, null);
			viewHolder.txtIntroduction = (TextView) convertView
					.findViewById(R.id.ranklist_item_introduction);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.ranklist_item_name);

			viewHolder.imgFav = (ImageView) convertView
					.findViewById(R.id.ranking_list_item_fav);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtName.setText(rankListItem.getName());
		viewHolder.txtIntroduction.setText(rankListItem.getIntroduction());
		// The icon is recomputed from the flag on every bind, so a revert made in mHandler shows
		// once notifyDataSetChanged rebinds the rows.
		viewHolder.imgFav.setImageResource(rankListItem.isCollect() ? R.drawable.common_fav : R.drawable.common_nor_fav);


		// A fresh listener per bind ties clicks to this row's item and icon, replacing the one a
		// recycled view held.
		viewHolder.imgFav.setOnClickListener(new MyOnClickListener(
				rankListItem, viewHolder.imgFav));

		return convertView;
	}

	/**
	 * Holds the last response code seen for either request.
	 */
	int favRespond = -1;
	/**
	 * Built with the no-argument constructor, it runs on the looper of the thread that creates the
	 * adapter, so flag changes and notifyDataSetChanged happen there rather than wherever
	 * DataProvider calls its listeners.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Example: a collect reply of 1 is neither 0 nor 2, so the item goes back to
			// uncollected; a request with no data arrives as -1 and is reverted the same way.
			case 1020:// 添加收藏
				favRespond = msg.arg1;
				// 没收藏上（0 收藏了，2 本来就在）：改回未收藏
				if (favRespond != 0 && favRespond != 2) {
					((RadioInfo) msg.obj).setCollect(false);
					notifyDataSetChanged();
				}
				break;
			// Example: a cancel reply of 2 is neither 0 nor 1, so the item is marked collected
			// again.
			case 1021:// 取消收藏
				favRespond = msg.arg1;
				// 没取消掉（0 取消了，1 本来就不在）：改回已收藏
				if (favRespond != 0 && favRespond != 1) {
					((RadioInfo) msg.obj).setCollect(true);
					notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	class MyOnClickListener implements View.OnClickListener {

		RadioInfo FavItem;
		ImageView favImage;

		public MyOnClickListener(RadioInfo RankListItem, ImageView fav) {
			FavItem = RankListItem;
			favImage = fav;
		}


		@Override
		public void onClick(View v) {
			// The icon and flag change before the request is sent, and mHandler undoes them if the
			// reply reports failure.
			if (!FavItem.isCollect()) {
				favImage.setImageResource(R.drawable.common_fav);
				FavItem.setCollect(true);
				addFavReques(FavItem);
			} else {
				favImage.setImageResource(R.drawable.common_nor_fav);
				FavItem.setCollect(false);
				cancelFavReques(FavItem);
			}
		}

	}

	/**
	 * The item's type and id name what to collect, with SystemUtils.getMd5UniqueID as sn; 1020 is
	 * both the request code and the message code mHandler switches on.
	 */
	private void addFavReques(RadioInfo FavItem) {
		DataProvider.DataListener dataListener = new FavAddRequestListener(mHandler, FavItem);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", FavItem.getType());
		dataMap.put("value_id", Integer.toString(FavItem.getId()));
		dataMap.put("sn", SystemUtils.getMd5UniqueID(context));
		dataMap.put("project_id", "3");
		DataProvider.getInstance().postDataWithContext(context,
				"http://api.radio.example/favorite/collect", dataListener, 1020, dataMap);
	}

	/**
	 * Same parameters as the collect request, sent to the cancel address under code 1021.
	 */
	private void cancelFavReques(RadioInfo FavItem) {
		DataProvider.DataListener dataListener = new FavCancelRequestListener(mHandler, FavItem);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", FavItem.getType());
		dataMap.put("value_id", Integer.toString(FavItem.getId()));
		dataMap.put("sn", SystemUtils.getMd5UniqueID(context));
		dataMap.put("project_id", "3");
		DataProvider.getInstance().postDataWithContext(context,
				"http://api.radio.example/favorite/cancel", dataListener, 1021, dataMap);
	}

	/**
	 * Keeps the item so the handler message can name which RadioInfo to set back.
	 */
	public class FavAddRequestListener implements DataProvider.DataListener {

		Handler mHandler;
		RadioInfo favItem;

		public FavAddRequestListener(Handler mHandler, RadioInfo favItem) {
			this.mHandler = mHandler;
			this.favItem = favItem;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = 1020;
			message.obj = favItem;
			// The reply's favRespond is unboxed into arg1, the code the handler compares.
			message.arg1 = (Integer) dataHolder.favRespond;

			mHandler.sendMessage(message);
		}

		/**
		 * A request with no data is reported as -1, which the handler treats as failure and
		 * reverts.
		 */
		@Override
		public void onNoData(int type) {
			// 请求失败
			mHandler.obtainMessage(1020, -1, 0, favItem).sendToTarget();
		}

	}

	/**
	 * Mirrors the add listener, using message code 1021.
	 */
	public class FavCancelRequestListener implements DataProvider.DataListener {

		Handler mHandler;
		RadioInfo favItem;

		public FavCancelRequestListener(Handler mHandler, RadioInfo favItem) {
			this.mHandler = mHandler;
			this.favItem = favItem;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = 1021;
			message.obj = favItem;
			message.arg1 = (Integer) dataHolder.favRespond;

			mHandler.sendMessage(message);
		}

		@Override
		public void onNoData(int type) {
			// 请求失败
			mHandler.obtainMessage(1021, -1, 0, favItem).sendToTarget();
		}

	}


	private void loadImage(String imgUrl, ImageView imageView) {
		AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options, animateFirstListener);
	}


	static class ViewHolder {
		TextView txtName;
		ProgressBar playerRunTimeProgressBar;
		TextView txtIntroduction;
		ImageView imgFav;
		ImageView liveTvImg;
	}

	/**
	 * Its static record of displayed URIs belongs to this class alone; a URI fades in only on its
	 * first non-null load.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener{
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView iv = (ImageView)view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(iv, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


}
