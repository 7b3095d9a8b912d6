/*
 * Shows a grid of hot categories fetched from the server, with title icons for settings and the
 * player. onActivityCreated wires the icons, posts the request through getData and sets up the
 * grid and its adapter. mHandler receives the list under code 1022 and hands it to the adapter.
 * Tapping a cell opens CategoryRequestMoreActivity with that item's album list URL, and page
 * analytics for "MainScreen" run from onResume to onPause.
 */
package com.branobex.childhood.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.adapter.HitShowViewAdapter;
import com.privilin.fm.datalistener.HitShowDataListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HitShowFragment extends Fragment implements View.OnClickListener {


	public GridView gridView;
	private HitShowViewAdapter gridadapter;
 
	LinearLayout container;
	LayoutInflater mInflater;

	private ImageView setImg;
	private ImageView openPlayer;
	
	ScrollView scrollView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflates with no parent, leaving the container argument unused; onActivityCreated later
		// finds the views through getView.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.hitshow_activity, null);
		mInflater   = LayoutInflater.from(getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView returns the view built in onCreateView, so the views are looked up only after
		// that view exists.
		View view = getView();
		setImg = (ImageView) view.findViewById(R.id.tit_set);
		openPlayer = (ImageView) view.findViewById(R.id.common_playing_player);
		setImg.setOnClickListener(this);
		openPlayer.setOnClickListener(this);

		getData();
		gridView = (GridView)view.findViewById(R.id.hitshow_grid_view);
		gridadapter = new HitShowViewAdapter(getActivity());
		gridView.setAdapter(gridadapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}
	/**
	 * 获取HotShow数据
	 */
	private void getData() {

		Helpers.showNetWorkDialog(getActivity());
		HitShowDataListener dataListener = new HitShowDataListener(mHandler);
		DataProvider mProvider = DataProvider.getInstance();
		HashMap<String, String> map = new HashMap<String, String>();
		// Asks for 40 items with ht_type -1; code 1022 ties the reply to mHandler's case.
		map.put("page_num", "40");
		map.put("ht_type", "-1");
		mProvider.postDataWithContext(getActivity(), "http://api.radio.example/recommend/hotcate", dataListener, 1022, map);
	}
	ArrayList<RadioInfo> hitShowInfos ;
	
	
	public Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1022:
				hitShowInfos = (ArrayList<RadioInfo>) msg.obj;
				CNTrace.d("hitShowInfos : "+hitShowInfos);
				// A null list keeps the adapter's current items; otherwise the new list replaces
				// them and the grid redraws.
				if(hitShowInfos != null){
					gridadapter.radioInfos = hitShowInfos;
					gridadapter.notifyDataSetChanged();
					
				}			

				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_playing_player:
		  	Intent intent=new Intent(getActivity(),DetailPlayerActivity.class);
        	startActivity(intent);
			break;
		case R.id.tit_set:
			Intent SetIntent=new Intent(getActivity(),MineSettingActivity.class);
	  	    startActivity(SetIntent);
			break;
		}
	}
	//统计数据
	@Override
	public void onResume() { 
		super.onResume();
		// Page timing for "MainScreen" begins here and is closed by onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			Intent intent = new Intent(getActivity(),CategoryRequestMoreActivity.class);
			// position indexes the adapter's radioInfos, the list the grid shows, so the tapped
			// cell's album list URL goes out as the "url" extra.
			intent.putExtra("url", gridadapter.radioInfos.get(position).getAlbumListUrl());
			startActivity(intent);
		}
		
	}
	
}
