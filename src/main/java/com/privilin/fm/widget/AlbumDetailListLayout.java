/*
 * Shows an album's program list. The album record, passed as the "raidoinfo" extra of the host
 * activity's intent, supplies a list URL. DataProvider loads that URL, and the inner listener
 * hands the result to a handler that swaps it into the adapter. Tapping a row starts playback of
 * that item through FmPlayerManager and opens DetailPlayerActivity.
 */
package com.privilin.fm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.AlbumALLListViewAdapter;
import com.branobex.childhood.fragment.DetailPlayerActivity;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class AlbumDetailListLayout extends BaseLayout {
	private LinearLayout programLeftLayout;
	private LinearLayout programBottomLayout;
	private RelativeLayout programLayout;
	private ImageView programTopTvImg;
	private TextView programTopTvName;
	private ImageView programBottomTvImg;
	private TextView programBottomTvName;

	Context context;
	Activity activity;
	public ListView albumListView;
	/** 专辑节目列表适配器 */
	AlbumALLListViewAdapter tvItemAdapter;

	private static final int ALBUM_LIST_STATUS = 100;
	private RadioInfo radioInfo;

	/**
	 * Field initialisers run before the constructor body, so this handler already exists when init
	 * calls getData. With no looper argument, it posts to the thread that builds this layout.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case ALBUM_LIST_STATUS:
				// The list replaces the adapter's data wholesale, and notifyDataSetChanged redraws
				// the rows.
				ArrayList<RadioInfo> list = (ArrayList<RadioInfo>) msg.obj;
				tvItemAdapter.categoryInfos = list;
				tvItemAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public AlbumDetailListLayout(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		init();
	}

	/**
	 * 节目单页面
	 */
	private void init() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.album_detail_list, null);
		albumListView = (ListView) view.findViewById(R.id.list_album_item);
		tvItemAdapter = new AlbumALLListViewAdapter(context);
		albumListView.setAdapter(tvItemAdapter);
		Intent intent = activity.getIntent();
		// radioInfo must be read before getData at the end of init, because getData takes the
		// album list URL from it.
		radioInfo = (RadioInfo) intent.getExtras().get("raidoinfo");
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes the adapter's current list, so the row plays the
				// item shown at that position.
				FmPlayerManager.play((RadioInfo) tvItemAdapter.getItem(arg2), getContext());
				Intent intent = new Intent(getContext(),
						DetailPlayerActivity.class);
				getContext().startActivity(intent);
			}
		});
		addView(view);
		getData();
	}

	private void getData() {
		CategoryDataListener dataListener = new CategoryDataListener(mHandler);
		DataProvider.getInstance().getDataWithContext(context,
				radioInfo.getAlbumListUrl(), dataListener, 1004);
	}

	class CategoryDataListener implements DataProvider.DataListener {
		Handler mHandler;

		public CategoryDataListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			// The load result is not applied here but sent as an ALBUM_LIST_STATUS message, so the
			// adapter is updated on the handler's thread.
			Message message = Message.obtain();
			message.what = ALBUM_LIST_STATUS;
			message.obj = dataHolder.albumDeailList;
			mHandler.sendMessage(message);
		}

		@Override
		public void onNoData(int reason) {
		}

	}

}
