/*
 * Shows a grid of provinces loaded from the live-area endpoint, optionally filtered by a type id,
 * plus two tab labels that only change their own styling. The reply reaches handler under code
 * 1008, which hands the list to AreaAdapter. Tapping a province posts its URL, with the category
 * and type ids from the host activity's intent, through the activity's mHandler, so the activity
 * handles that result.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.Province;
import com.privilin.fm.adapter.AreaAdapter;
import com.privilin.fm.datalistener.CategoryProvinceDataListener;
import com.branobex.childhood.fragment.CategoryCommLiveActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryLayout extends RelativeLayout {

	TextView btnNew;
	TextView btnHot;
	ViewPager mViewPager;
	Button btnAll;
	AreaAdapter adapter;
	CategoryCommLiveActivity activity;
	ImageView ImgAll;
	/**
	 * This constructor leaves activity null, so grid taps work only on layouts built with the
	 * three-argument constructor.
	 */
	public CategoryLayout(Context context) {
		super(context);
		init();
		// handler is declared below but is a field initializer, so it is already set when this
		// runs.
		loadProvinceData();
	}
	
	public CategoryLayout(Context context,String typeId,CategoryCommLiveActivity activity) {
		super(context);
		this.activity = activity;
		init();
		loadProvinceData(typeId);
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View  relativeLayout = inflater.inflate(R.layout.category_layout, null);
		addView(relativeLayout);
		// initWidget runs after addView so that this layout's findViewById can reach the tab
		// labels.
		initWidget();
		GridView  localSet =(GridView) relativeLayout.findViewById(R.id.set_local);
		adapter = new AreaAdapter(getContext());
		localSet.setAdapter(adapter);
		localSet.setOnItemClickListener(new MyOnItemListener());
	}

	private void loadProvinceData(String typeId){
		HashMap<String, String> paramters = new HashMap<String, String>();
		// A null typeId is still put into the map; the no-argument overload sends no parameters at
		// all.
		paramters.put("type_id", typeId);
		CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(handler);
		DataProvider.getInstance().postDataWithContext(getContext(),
				"http://api.radio.example/liveArea", dataListener, 1008, paramters);
	}
	
	private void loadProvinceData(){
		CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(handler);
		DataProvider.getInstance().postDataWithContext(getContext(),
				"http://api.radio.example/liveArea", dataListener, 1008, null);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1008:
				// The list replaces the adapter's data as is, null included.
				ArrayList<Province> provinces = (ArrayList<Province>) msg.obj;
				adapter.provinces = provinces;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	
	
	class MyOnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = activity.getIntent();
			// Precondition: the activity's intent extras hold a CategoryInfo under "info", and the
			// tapped cell's tag is a Province.
			CategoryInfo categoryInfo = (CategoryInfo)intent.getExtras().get("info");
			Province province = (Province)view.getTag();
			CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(activity.mHandler);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cat_id", categoryInfo.getCatID());
			map.put("type_id", categoryInfo.getType());
			// 87 is passed as the code, and the reply goes to activity.mHandler, not to this
			// layout's handler.
			DataProvider.getInstance().postDataWithContext(getContext(),
					province.getProUrl(), dataListener, 87, map);
		}
	}
	
	private void initWidget() {
		btnNew = (TextView)findViewById(R.id.album_cat_new);
		btnHot = (TextView)findViewById(R.id.album_cat_hot);
		// Hot starts with the selected text colour but no highlight background; the first tap on
		// either tab sets the background.
		btnHot.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnHot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setOneSelect();			
			}

		});
		btnNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTwoSelect();
			}

		});
		

	}
	
	/**
	 * setOneSelect and setTwoSelect mirror each other: each highlights one label, then clears the
	 * other's background and restores its normal colour. Neither one changes the grid's data.
	 */
	private void setOneSelect() {
		btnHot.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnHot.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnNew.setBackgroundDrawable(null);
		btnNew.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));

	}

	private void setTwoSelect() {
		btnNew.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnNew.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnHot.setBackgroundDrawable(null);
		btnHot.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}
}
