/*
 * Shows one ranking list and lets the user switch between ranking categories. The category list
 * and the selected name come from the "info" and "name" extras. The matching category URL is
 * posted through DataProvider with page parameters, and CategoryDataListener hands the result to
 * mHandler, which shows the radio list of the first HomeMoreInfo. Tapping the title swaps it for
 * the category list, picking a category reloads the rankings, and tapping a ranking plays it
 * through FmPlayerManager before opening DetailPlayerActivity.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.app.entity.RankingCatInfo;
import com.privilin.fm.adapter.AllRankingAdapter;
import com.privilin.fm.adapter.RankingCatAdapter;
import com.branobex.childhood.player.FmPlayerManager;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AllRankingActivity extends Activity implements OnClickListener{
	
	/**
	 * Message code shared by the listener and the handler; the DataProvider request itself uses
	 * code 1006.
	 */
	private static final int ALL_RANKING = 100;
	AllRankingAdapter allRankingAdapter;
	ListView rankingCat;
	ArrayList<RankingCatInfo> rankingCatList;
	public TextView rankingTitle;
	RankingCatAdapter catAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_ranking);
		App.activityList.add(this);
		allRankingAdapter = new AllRankingAdapter(this);
		ListView allRankingList = (ListView)findViewById(R.id.list_all_ranking);
		rankingCatList = getIntent().getParcelableArrayListExtra("info");
		String name = getIntent().getExtras().getString("name");
		String url_more = null;
		// Finds the URL of the category whose name equals the "name" extra. For example,
		// categories A and B with name B give B's URL; with no match, url_more stays null and
		// getData is called with null.
		for ( int i=0;i<rankingCatList.size();i++ )
		{
			if ( rankingCatList.get(i).getCatName().equals(name) )
			{
				url_more = rankingCatList.get(i).getCatUrl();
				break;
			}
		}
		rankingCat = (ListView)findViewById(R.id.ranking_category);
		catAdapter = new RankingCatAdapter(this);
		catAdapter.categoryInfos = rankingCatList;
		// Set to the selected name here and again on each category pick.
		catAdapter.name = name;
		rankingCat.setAdapter(catAdapter);
		rankingCat.setOnItemClickListener(new RankingOnItemListener());
		rankingTitle = (TextView)findViewById(R.id.ranking_title);
		rankingTitle.setText(name);
		rankingTitle.setVisibility(View.VISIBLE);
		rankingTitle.setOnClickListener(this);
		ImageView imgBack = (ImageView)findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		allRankingList.setAdapter(allRankingAdapter);
		allRankingList.setOnItemClickListener(new AllRankingOnItemListener());
		getData(url_more);
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ALL_RANKING:
				ArrayList<HomeMoreInfo> list = (ArrayList<HomeMoreInfo>) msg.obj;
				// A null or empty result leaves the rows already shown unchanged.
				if (list != null && list.size() > 0) {
					allRankingAdapter.categoryInfos = list.get(0).getRadioList();
					allRankingAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
		
	};

	/**
	 * Posts page "0" and page_num "10" as string parameters, so every category switch reloads from
	 * the same first page.
	 */
	private void getData(String url) {
		CategoryDataListener dataListener = new CategoryDataListener(mHandler);
		HashMap<String, String> mapData = new HashMap<String, String>();
		mapData.put("page","0");
		mapData.put("page_num","10");
		DataProvider.getInstance().postDataWithContext(this, url,
				dataListener, 1006, mapData);

	}
	class CategoryDataListener implements DataProvider.DataListener {
		Handler mHandler;

		public CategoryDataListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			// Message.obtain reuses a pooled message instead of allocating one.
			Message message = Message.obtain();
			message.what = ALL_RANKING;
			// Only the ranking list from the holder is forwarded.
			message.obj = dataHolder.allRankingList;
			mHandler.sendMessage(message);
		}

		/**
		 * Failures are dropped, so the previous rankings stay on screen.
		 */
		@Override
		public void onNoData(int reason) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ranking_title:
			// The title hides while the category list shows. The loop has no break, so with
			// repeated names the last match is selected.
			rankingTitle.setVisibility(View.GONE);
			for ( int i=0;i<rankingCatList.size();i++ )
			{
				if ( rankingTitle.getText().toString().equals(rankingCatList.get(i).getCatName()))
				{
					rankingCat.setSelection(i);
				}
			}
			rankingCat.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	
	}
	class RankingOnItemListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			rankingTitle.setText(rankingCatList.get(position).getCatName());
			rankingCat.setVisibility(View.GONE);
			rankingTitle.setVisibility(View.VISIBLE);
			catAdapter.name = rankingCatList.get(position).getCatName();
			catAdapter.notifyDataSetChanged();
			// The old rows stay until the new page arrives through mHandler.
			getData(rankingCatList.get(position).getCatUrl());
		}
		
	}
	
	class AllRankingOnItemListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list has no header, so position indexes categoryInfos directly; playback starts
			// before the player screen opens.
			FmPlayerManager.play(allRankingAdapter.categoryInfos.get(position), AllRankingActivity.this);
			Intent intent = new Intent(AllRankingActivity.this, DetailPlayerActivity.class);
			startActivity(intent);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session follows the activity's resume and pause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added to App.activityList in onCreate.
		App.activityList.remove(this);
	}

}
