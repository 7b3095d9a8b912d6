/*
 * Lists the "more" radio items from a URL passed in the launching intent. onCreate wires the list
 * and back button, sets the title when one is given, then loadData posts a fixed request with code
 * 94. HomeMoreDatalistener turns dataHolder.homeMoreList into a message with what 94 on handler,
 * which shows the radio list of the first HomeMoreInfo. Tapping a row opens DetailPlayerActivity.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.fm.adapter.HomeBottomMoreAdapter;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeBottomMoreActivity extends Activity implements View.OnClickListener {

	protected static final int BOTTOM_DATA_FLAG = 1220;
	private ImageView moreImgBack;
	private ListView moreListView;
	private TextView moreTitleName;
	
	private HomeBottomMoreAdapter moreAdapter;
	public ArrayList<HomeMoreInfo> moreInfoList;
	String moreContentUrl;
	
	
	/**
	 * Runs on the main thread, so the adapter can be updated here.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 94:
				moreInfoList = (ArrayList<HomeMoreInfo>) msg.obj;
				 if(moreInfoList != null && !moreInfoList.isEmpty()){
					 // Only the first entry's radio list is shown; later entries are ignored.
					 moreAdapter.moreList = moreInfoList.get(0).getRadioList();
					 moreAdapter.notifyDataSetChanged();
				 }
				break;

			default:
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
		// Must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_bottom_more_activity);
		
		moreImgBack = (ImageView) findViewById(R.id.more_img_back);
		moreTitleName = (TextView) findViewById(R.id.title_name);
		moreListView = (ListView) findViewById(R.id.more_listview);
		moreAdapter = new HomeBottomMoreAdapter(this);
		moreListView.setAdapter(moreAdapter);
		moreListView.setOnItemClickListener(new HomeBottomMoreOnItemClick());
		moreImgBack.setOnClickListener(this);
		
		String titleName = getIntent().getStringExtra("title");
		moreContentUrl = getIntent().getStringExtra("more_url");
		// A missing or empty title keeps the layout's own text.
		if(titleName != null && !titleName.equals("")){
			moreTitleName.setText(titleName);
		}
		
		
		loadData();
	}
	
	private void loadData() {
		HashMap<String, String> mapData = new HashMap<String, String>();
		// Fixed parameters: project 3, first page, 20 items.
		mapData.put("project", "3");
		mapData.put("page", "0");
		mapData.put("page_num", "20");
		HomeMoreDatalistener datalistener = new HomeMoreDatalistener(handler);
		// Code 94 must match the case in handler and the what set in HomeMoreDatalistener.
		DataProvider.getInstance().postDataWithContext(this, moreContentUrl, datalistener, 94, mapData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_img_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * listview 的ItemOnclick
	 *
	 */
	class HomeBottomMoreOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The tapped position is not passed on; every row opens the same screen.
			Intent intent = new Intent(HomeBottomMoreActivity.this, DetailPlayerActivity.class);
			startActivity(intent);
			
		}
		
	}
	
	
	
	class HomeMoreDatalistener implements DataProvider.DataListener {
		private Handler handler;
		
		public HomeMoreDatalistener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			
			// Message.obtain takes a message from the pool rather than allocating one.
			Message msg = Message.obtain();
			msg.what = 94;
			msg.obj = dataHolder.homeMoreList;
			handler.sendMessage(msg);
			
		}

		@Override
		public void onNoData(int status) {

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired in each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

}
