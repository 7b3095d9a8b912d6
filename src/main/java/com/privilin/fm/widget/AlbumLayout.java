/*
 * Shows an album category screen with three switchable grids (hot, new, all), each backed by its
 * own AlbumCategoryAdapter. On construction it reads a CategoryInfo from the host activity's
 * intent and posts its id to the classification endpoint. mHandler then fills the three grids and
 * their tab labels from the first three entries of the reply. Tapping a tab shows its grid and
 * hides the other two. Tapping any cell sends that cell's detail URL through the activity's
 * handler, so the activity, not this view, handles the detail result.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.CategoryChooseInfo;
import com.privilin.app.entity.CategoryChooseList;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.fm.adapter.AlbumCategoryAdapter;
import com.privilin.fm.datalistener.CategoryProvinceDataListener;
import com.branobex.childhood.fragment.AlbumActivity;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumLayout extends RelativeLayout {
	private Context context;
	private GridView albumChooseHot;
	private GridView albumChooseNew;
	private GridView albumChooseAll;
	AlbumCategoryAdapter hotAdapter;
	AlbumCategoryAdapter newAdapter;
	AlbumCategoryAdapter allAdapter;
	TextView tvHotPlay;
	TextView tvUpdateNew;
	TextView tvAll;
	private AlbumActivity activity;
	
	public AlbumLayout(Context context,AlbumActivity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.album_category, null);
		// The inflated view is added before initWidget runs because initWidget finds the tab
		// labels with this layout's findViewById, which only searches children already attached.
		addView(view);
		initWidget();
	    albumChooseHot = (GridView)view.findViewById(R.id.album_choose_hot);
		albumChooseNew = (GridView)view.findViewById(R.id.album_choose_new);
		albumChooseAll = (GridView)view.findViewById(R.id.album_choose_all);
		albumChooseHot.setVisibility(View.VISIBLE);
		hotAdapter = new AlbumCategoryAdapter(context);
		newAdapter = new AlbumCategoryAdapter(context);
		allAdapter = new AlbumCategoryAdapter(context);
		albumChooseHot.setAdapter(hotAdapter);
		albumChooseNew.setAdapter(newAdapter);
		albumChooseAll.setAdapter(allAdapter);
		// One listener serves all three grids; it reads what it needs from the tapped cell's tag,
		// so it does not care which grid fired.
		MyOnItemClickListener listener = new MyOnItemClickListener();
		albumChooseHot.setOnItemClickListener(listener);
		albumChooseAll.setOnItemClickListener(listener);
		albumChooseNew.setOnItemClickListener(listener);
		// mHandler is a field initializer, so it already exists here even though it is declared
		// further down: Java runs field initializers before the constructor body that calls init.
		loadData();
	}
	
	private void loadData(){
		Intent intent = activity.getIntent();
		// Precondition: the activity's intent must carry extras with a CategoryInfo under "info";
		// with no extras or no such key this line throws.
		CategoryInfo categoryInfo = (CategoryInfo)intent.getExtras().get("info");
		HashMap<String, String> paramters = new HashMap<String, String>();
		paramters.put("cat_id", categoryInfo.getId());
		CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(mHandler);
		// The 89 passed here is the same value mHandler's switch handles; the parameters carry
		// only cat_id.
		DataProvider.getInstance().postDataWithContext(context,
				"http://api.radio.example/recommend/classific", dataListener, 89, paramters);
	}
	
	private void initWidget(){
		tvHotPlay = (TextView) findViewById(R.id.album_hot_play);
		tvUpdateNew = (TextView) findViewById(R.id.album_update_new);
		tvAll = (TextView) findViewById(R.id.album_all);
		
		FrameLayout fl =(FrameLayout) findViewById(R.id.fl_album_cat_hot);
		// Each tab listener follows one pattern: highlight its own label, clear the other two
		// labels' backgrounds and colours, then make its grid VISIBLE and the others INVISIBLE,
		// which keeps their space in the layout instead of collapsing it as GONE would.
		tvAll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						tvAll.setBackgroundResource(R.drawable.tit_btn_switch_sl);
						tvAll.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
						tvHotPlay.setBackgroundDrawable(null);
						tvUpdateNew.setBackgroundDrawable(null);
						tvHotPlay.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
						tvUpdateNew.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
						albumChooseAll.setVisibility(View.VISIBLE);
						albumChooseHot.setVisibility(View.INVISIBLE);
						albumChooseNew.setVisibility(View.INVISIBLE);
						
					}});
		FrameLayout fl1 =(FrameLayout) findViewById(R.id.fl_album_cat_new);
		tvUpdateNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvUpdateNew.setBackgroundResource(R.drawable.tit_btn_switch_sl);
				tvUpdateNew.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
				tvAll.setBackgroundDrawable(null);
				tvHotPlay.setBackgroundDrawable(null);
				albumChooseAll.setVisibility(View.INVISIBLE);
				albumChooseHot.setVisibility(View.INVISIBLE);
				albumChooseNew.setVisibility(View.VISIBLE);
				tvAll.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
				tvHotPlay.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
				
			}});
		tvHotPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvHotPlay.setBackgroundResource(R.drawable.tit_btn_switch_sl);
				tvHotPlay.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
				tvAll.setBackgroundDrawable(null);
				tvUpdateNew.setBackgroundDrawable(null);
				albumChooseAll.setVisibility(View.INVISIBLE);
				albumChooseHot.setVisibility(View.VISIBLE);
				albumChooseNew.setVisibility(View.INVISIBLE);
				tvUpdateNew.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
				tvAll.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
			}});
	}
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(activity.popupWindow != null && activity.popupWindow.isShowing()){
				activity.popupWindow.dismiss();
			}
			// The cell's tag must be a CategoryChooseInfo; the title changes right away, before
			// the detail data arrives.
			CategoryChooseInfo chooseInfo = (CategoryChooseInfo)view.getTag();
			chooseInfo.getDetailUrl();
			activity.catTitle.setText(chooseInfo.getName());
			// Built around activity.mHandler, so the reply is processed by the activity; 88 is
			// passed as the code and no parameters are sent.
			CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(activity.mHandler);
			DataProvider.getInstance().postDataWithContext(context,
					chooseInfo.getDetailUrl(), dataListener, 88, null);
		}
	}
	private ArrayList<CategoryChooseList> list;
	private ArrayList<CategoryChooseInfo> chooseInfos;
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds this view and
	 * runs handleMessage there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 89://专辑
				// Entries 0, 1 and 2 go to the hot, new and all tabs in that order. A null entry
				// leaves its tab untouched, a list shorter than three throws
				// IndexOutOfBoundsException, and a null list leaves every tab as it was.
				list = (ArrayList<CategoryChooseList>)msg.obj;
				if(list != null){
					CategoryChooseList info = list.get(0);
					if(info != null){
						tvHotPlay.setText(info.getChooseName());
						hotAdapter.albumCategoryInfo = info.getCategoryList();
						hotAdapter.notifyDataSetChanged();
					}
					info = list.get(1);
					if(info != null){
						tvUpdateNew.setText(info.getChooseName());
						newAdapter.albumCategoryInfo = info.getCategoryList();
						newAdapter.notifyDataSetChanged();
					}
					info = list.get(2);
					if(info != null){
						tvAll.setText(info.getChooseName());
						allAdapter.albumCategoryInfo = info.getCategoryList();
						allAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
		
	};
}
