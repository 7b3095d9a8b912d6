/*
 * Shows a single list backed by AlbumALLListViewAdapter and provides a DataProvider listener that
 * forwards a loaded album detail list to mHandler. The handler swaps that list into the adapter
 * and refreshes the view; no code in this class starts a request.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.AlbumALLListViewAdapter;
import com.branobex.history.R;

import java.util.ArrayList;

public class AreaLayout extends RelativeLayout {
	
	private LinearLayout programLeftLayout;
	private RelativeLayout programLayout;
	private LinearLayout programBottomLayout;
	private ImageView programTopTvImg;
	
	private ImageView programBottomTvImg;
	private TextView programTopTvName;
	
	private TextView programBottomTvName;
	Context context;
	private static final int ALBUM_LIST_STATUS = 100;
	/**
	 * Replaces the adapter's data wholesale with the message's list, passing null through
	 * unchanged, and asks the view to redraw; messages with other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ALBUM_LIST_STATUS:
				ArrayList<RadioInfo> list = (ArrayList<RadioInfo>) msg.obj;
				tvItemAdapter.categoryInfos = list;
				tvItemAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	public ListView albumListView;
	AlbumALLListViewAdapter tvItemAdapter;
	
	public AreaLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}
		
	private void init() {
		View localView = LayoutInflater.from(context).inflate(R.layout.album_detail_list, null);
		albumListView = (ListView) localView.findViewById(R.id.list_album_item);
		
		tvItemAdapter = new AlbumALLListViewAdapter(context);
		albumListView.setAdapter(tvItemAdapter);
		
		addView(localView);
	}
	
	/**
	 * Only posts a message from the DataProvider callback, so the adapter is touched solely on the
	 * handler's thread. onNoData does nothing, which leaves the previous list in place.
	 */
	class CategoryDataListener implements DataProvider.DataListener {
		Handler mHandler;
		
		public CategoryDataListener(Handler handler){
			mHandler = handler;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			// Message.obtain takes a message from the shared pool instead of allocating a new one.
			Message message = Message.obtain();
			message.what = ALBUM_LIST_STATUS;
			message.obj = dataHolder.albumDeailList;
			mHandler.sendMessage(message);
		}

		@Override
		public void onNoData(int errorCode) {

		}

	}
	
}
