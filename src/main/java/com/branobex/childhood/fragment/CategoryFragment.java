/*
 * Builds the category home page, which has two grids fed by one request. Taps on the live grid
 * open CategoryCommLiveActivity with the tapped CategoryInfo and the current areaId. Taps on the
 * request grid open CommonHomeMoreAndFirCategoryActivity with the entry's detail URL. init posts
 * the request with code 1001, and CategoryDataListener forwards the reply as INDEXLIVE to
 * mHandler, which fills each grid by category type. Message 101 maps Configuration.DefLocata to an
 * area id through a string-array lookup.
 */
package com.branobex.childhood.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.CategoryInfoList;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.adapter.CategoryIndexAdapter;
import com.privilin.fm.adapter.CategoryPullListViewAdapter;
import com.privilin.fm.widget.HeaderPullListView;
import com.privilin.fm.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryFragment extends Fragment implements View.OnClickListener {

	/**
	 * The what value for the index data message; it is separate from request code 1001.
	 */
	private static final int INDEXLIVE = 1000;
	CategoryPullListViewAdapter categoryPullListViewAdapter;
	MyGridView gv_indexLive;
	MyGridView gv_requestLive;
	CategoryIndexAdapter indexcatAdapter;
	CategoryIndexAdapter requestIndexcatAdapter;
	TextView tv_liveName;
	TextView tv_requestName;
	/**
	 * Defaults to "15", is replaced when message 101 arrives, and is sent with each live-grid tap.
	 */
	String areaId = "15";
	HeaderPullListView homePullListView;
	private ImageView openPlayer;

	private String tempcoor = "gcj02";

	private static int REQUEST = 101;
	private ImageView setImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the activity's inflater and a null parent instead of the container passed
		// in.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.category_fragment, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here because getView() is non-null by this point.
		init();
	}

	private void init() {
		View view = getView();
		setImg = (ImageView) view.findViewById(R.id.tit_set);
		openPlayer = (ImageView) view.findViewById(R.id.common_playing_player);
		setImg.setOnClickListener(this);
		openPlayer.setOnClickListener(this);
		emotionMap = new HashMap<String, String>();
		tv_liveName = (TextView) view
				.findViewById(R.id.category_index_live_name);
		gv_indexLive = (MyGridView) view.findViewById(R.id.category_index_live);

		tv_requestName = (TextView) view
				.findViewById(R.id.category_index_request_program_name);
		gv_requestLive = (MyGridView) view
				.findViewById(R.id.category_index_request_program);
		indexcatAdapter = new CategoryIndexAdapter(getActivity());
		requestIndexcatAdapter = new CategoryIndexAdapter(getActivity());

		gv_indexLive.setAdapter(indexcatAdapter);
		gv_requestLive.setAdapter(requestIndexcatAdapter);

		gv_indexLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The adapter must store each cell's CategoryInfo as the view tag; otherwise this
				// cast fails.
				CategoryInfo info = (CategoryInfo) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("info", info);
				intent.putExtra("areaId", areaId);
				intent.setClass(getActivity(), CategoryCommLiveActivity.class);
				startActivity(intent);
			}
		});

		gv_requestLive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				CategoryInfo info = (CategoryInfo) v.getTag();

				Intent intent = new Intent();
				intent.putExtra("url", info.getDetailUrl());
				intent.setClass(getActivity(),
						CommonHomeMoreAndFirCategoryActivity.class);
				startActivity(intent);

			}
		});
		// A network dialog is shown, then the request is posted with code 1001.
		Helpers.showNetWorkDialog(getActivity());
		CategoryDataListener dataListener = new CategoryDataListener(mHandler);
		DataProvider.getInstance().postDataWithContext(getActivity(),
				"http://api.radio.example/recommend/catemain", dataListener,
				1001, null);
	}

	/**
	 * Maps names to area ids. It is created in init and filled each time getAreaID runs.
	 */
	HashMap<String, String> emotionMap;

	@SuppressWarnings("unchecked")
	private void loadEmotionMap(Context con,
			HashMap<String, String> emotionMap2) {
		try {
			CharSequence[] emotions = con.getResources().getTextArray(
					R.array.emotion);
			for (CharSequence str : emotions) {
				String[] stremotions = ((String) str).split("/");
				String emotionValue = stremotions[0];
				String emotionId = stremotions[1];
				emotionMap2.put(emotionValue, emotionId);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the map on each call; put overwrites, so repeated loads add no entries. It returns
	 * the value of the first key contained in areaName, in HashMap iteration order, or "15" if
	 * none matches. When several keys match, the one returned depends on that order.
	 */
	private String getAreaID(Context con, String areaName) {
		loadEmotionMap(con, emotionMap);
		String code = "15";
		Iterator<Map.Entry<String, String>> iter = emotionMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter
					.next();
			String key = entry.getKey();
			if (areaName.contains(key)) {
				code = entry.getValue();
				break;
			}
		}
		return code;
	}

	class CategoryDataListener implements DataProvider.DataListener {

		Handler mHandler;

		public CategoryDataListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		/**
		 * Wraps categoryIndexList as an INDEXLIVE message so the grids update on the handler's
		 * thread.
		 */
		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = INDEXLIVE;
			message.obj = dataHolder.categoryIndexList;
			mHandler.sendMessage(message);
		}

		/**
		 * When there is no data, nothing is sent and both grids stay empty.
		 */
		public void onNoData(int code) {
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INDEXLIVE:
				ArrayList<CategoryInfoList> list = (ArrayList<CategoryInfoList>) msg.obj;
				if (list != null && list.size() >= 0) {
					// Type 1 entries fill the live grid and type 2 entries fill the request grid;
					// other types are ignored. If several entries share a type, the last one wins.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getCategoryType() == 1) {
							CategoryInfoList infoList = list.get(i);
							tv_liveName.setText(infoList.getCategoryName());
							indexcatAdapter.categoryInfos = infoList
									.getCategoryList();
							indexcatAdapter.notifyDataSetChanged();
						}
						if (list.get(i).getCategoryType() == 2) {
							CategoryInfoList requestInfoList = list.get(i);

							tv_requestName.setText(requestInfoList
									.getCategoryName());
							requestIndexcatAdapter.categoryInfos = requestInfoList
									.getCategoryList();
							requestIndexcatAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 101:
				// Recomputes areaId from the configured location; live-grid taps made after this
				// carry the new id.
				areaId = getAreaID(getActivity(), Configuration.DefLocata); // 获取areaid
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tit_set:
			Intent intent_set = new Intent(getActivity(),
					MineSettingActivity.class);
			startActivity(intent_set);
			break;
		case R.id.common_playing_player:
			Intent intent_PlayMain = new Intent(getActivity(),
					DetailPlayerActivity.class);
			startActivity(intent_PlayMain);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking under "MainScreen" is paired with the page-end call in onPause.
		MobclickAgent.onPageStart("MainScreen");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
