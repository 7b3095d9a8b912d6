/*
 * Lists live channels with a favourite toggle on each row and keeps each channel's favourite flag
 * in step with the server. A tap flips the flag and icon at once, then posts a collect or cancel
 * request. The matching listener turns the reply into a message on mHandler, which undoes the
 * local flip when the reply code is not a success and then redraws the list. Every step from tap
 * to rollback works on the same RadioInfo object, so no lookup by position is needed.
 */
package com.privilin.fm.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.branobex.childhood.fragment.CategoryCommLiveActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("CutPasteId")
public class CategoryLiveChannelAdapter<Button> extends BaseAdapter {

	public ArrayList<RadioInfo> infos;
	private CategoryCommLiveActivity mContext;
	/**
	 * This field is public and overwritten on every getView call, so it refers to the holder of
	 * the row bound most recently, not to any particular position.
	 */
	public ViewHolder viewHolder;

	/**
	 * The handler is created without a Looper argument, so it dispatches on the thread that builds
	 * the adapter, where notifyDataSetChanged may touch views. Example: a failed add arrives as
	 * what 1020 with arg1 -1. That is neither 0 nor 2, so the flag is set back to false and the
	 * rows redraw with the not-favourite icon.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1020:// 添加收藏
				// 没收藏上（0 收藏了，2 本来就在）：改回未收藏
				if (msg.arg1 != 0 && msg.arg1 != 2) {
					((RadioInfo) msg.obj).setCollect(false);
					notifyDataSetChanged();
				}
				break;
			case 1021:// 取消收藏
				// 没取消掉（0 取消了，1 本来就不在）：改回已收藏
				if (msg.arg1 != 0 && msg.arg1 != 1) {
					((RadioInfo) msg.obj).setCollect(true);
					notifyDataSetChanged();
				}
				break;
			}
		}
	};

	public CategoryLiveChannelAdapter(CategoryCommLiveActivity context,
			ArrayList<RadioInfo> infos) {
		this.mContext = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos != null && infos.size() > 0 ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infos != null && infos.size() > 0 ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (infos == null || infos.size() <= 0) {
			return null;
		} else {
			RadioInfo radioInfo = (RadioInfo) getItem(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.category_live_channel_list_item, null);
				viewHolder.channelName = (TextView) convertView
						.findViewById(R.id.channel_name);
				viewHolder.imgPlay = (ImageView) convertView
						.findViewById(R.id.img_play);
				viewHolder.imgFav = (ImageView) convertView
						.findViewById(R.id.img_fav);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.channelName.setText(radioInfo.getRecommed());

			if (!radioInfo.isCollect()) {
				viewHolder.imgFav
						.setImageResource(R.drawable.common_nor_fav);
			} else {
				viewHolder.imgFav.setImageResource(R.drawable.common_fav);
			}
			
			// A new listener is attached on each bind, so a recycled row's click acts on the
			// channel now shown there and not on the one it showed before.
			viewHolder.imgFav.setOnClickListener(new FavbtnOnClickListener(
					radioInfo, viewHolder.imgFav));

		}
		return convertView;
	}

	class FavbtnOnClickListener implements View.OnClickListener {
		ImageView favImage;
		RadioInfo FavItem;

		public FavbtnOnClickListener(RadioInfo item, ImageView fav) {
			FavItem = item;
			favImage = fav;
		}

		@Override
		public void onClick(View v) {
			// The icon and flag change before the request is sent; mHandler restores them if the
			// server does not confirm.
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
	 * 添加收藏请求
	 */
	@SuppressWarnings("unchecked")
	private void addFavReques(RadioInfo FavItem) {
		DataProvider.DataListener dataListener = new FavAddRequestListener(mHandler, FavItem);

		// The body carries the channel's type, its id as a decimal string, a device identifier
		// from the MD5 helper and a fixed project id. Request code 1020 matches the handler case.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", FavItem.getType());
		dataMap.put("value_id", Integer.toString(FavItem.getId()));
		dataMap.put("sn", SystemUtils.getMd5UniqueID(mContext));
		dataMap.put("project_id", "3");
		DataProvider.getInstance().postDataWithContext(mContext,
				"http://api.radio.example/favorite/collect", dataListener, 1020,
				dataMap);
	}

	/**
	 * 取消收藏请求
	 */
	@SuppressWarnings("unchecked")
	private void cancelFavReques(RadioInfo item) {
		DataProvider.DataListener dataListener = new FavCancelRequestListener(mHandler, item);
		// The body is the same as in the add request; only the endpoint and the request code 1021
		// differ.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", item.getType());
		dataMap.put("value_id", Integer.toString(item.getId()));
		dataMap.put("sn", SystemUtils.getMd5UniqueID(mContext));
		dataMap.put("project_id", "3");
		DataProvider.getInstance().postDataWithContext(mContext,
				"http://api.radio.example/favorite/cancel", dataListener,
				1021, dataMap);
	}

	/**
	 * postData列表数据监听器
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
			// favRespond is unboxed here, so the loader must store an Integer there for this
			// reply. The handler then decides whether to roll back.
			message.arg1 = (Integer) dataHolder.favRespond;
			mHandler.sendMessage(message);
		}

		@Override
		public void onNoData(int error) {
			// 请求失败
			mHandler.obtainMessage(1020, -1, 0, favItem).sendToTarget();
		}
	}

	/**
	 * postData列表数据监听器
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
		public void onNoData(int error) {
			// 请求失败
			mHandler.obtainMessage(1021, -1, 0, favItem).sendToTarget();
		}
	}

	public class ViewHolder {
		public ImageView imgPlay;
		public TextView channelName;
		public ImageView imgFav;
	}
}
