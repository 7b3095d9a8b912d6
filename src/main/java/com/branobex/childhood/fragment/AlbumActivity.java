/*
 * Lists the albums of one category, passed in as the serializable "info" extra, in a pull list
 * whose header holds a swipeable gallery. init wires the views and posts the category's detail URL
 * through DataProvider with request code 1003. CategoryDataListener relays the returned album list
 * to mHandler, which attaches the list adapter, fills the gallery from the first AlbumList and
 * fills the rows from the second. Tapping a row opens AlbumDetailActivity for that row's
 * RadioInfo, and the category icon opens a popup built from AlbumLayout.
 */
package com.branobex.childhood.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.AlbumList;
import com.privilin.app.entity.App;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.AlbumGalleryAdapter;
import com.privilin.fm.adapter.AlbumListViewAdapter;
import com.privilin.fm.widget.AlbumLayout;
import com.privilin.fm.widget.HeaderPullListView;
import com.branobex.history.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AlbumActivity extends Activity implements OnClickListener {

	ViewPager albumViewPager;
	View headerView;
	LinearLayout container;
	public TextView catTitle;
	public PopupWindow popupWindow;
	LayoutInflater mInflater;
	/**
	 * Only message 88 fills this; message 1003 does not touch it.
	 */
	ArrayList<HomeMoreInfo> homeInfo;
	AlbumGalleryAdapter headerGalleryAdapter;
	HeaderPullListView headerPullListView;
	AlbumListViewAdapter albumListViewAdapter;
	ArrayList<RadioInfo> albumInfos;
	View categoryHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_index);
		App.activityList.add(this);
		container = (LinearLayout) findViewById(R.id.category_comm_live_container);

		// init inflates its header with LayoutInflater.from directly, so it does not depend on
		// mInflater being set first.
		init();
		mInflater = LayoutInflater.from(this);
		
	}

	/**
	 * Requires the "info" extra to hold a CategoryInfo; without it the getName call throws a
	 * NullPointerException.
	 */
	private void init() {
		CategoryInfo info = (CategoryInfo) getIntent().getSerializableExtra(
				"info");
		catTitle = (TextView) findViewById(R.id.cat_title);
		catTitle.setText(info.getName());
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(this);
		ImageView ablumCategory = (ImageView) findViewById(R.id.ablum_category);
		ablumCategory.setOnClickListener(this);
		headerPullListView = (HeaderPullListView)findViewById(R.id.album_listview);
		// The header is added here, and the adapter is attached only later in the handler, which
		// keeps addHeaderView ahead of setAdapter as older ListView versions require.
		addHeaderView();
		albumListViewAdapter = new AlbumListViewAdapter(this);
	
		headerPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked item's icon carries its RadioInfo as tag
				ImageView img = (ImageView) view.findViewById(R.id.album_item_icon);
				RadioInfo info = (RadioInfo) img.getTag();
				Intent intent = new Intent();
				// The extra key is used as written, so whatever reads it must use the same
				// spelling.
				intent.putExtra("raidoinfo", info);
				intent.setClass(AlbumActivity.this, AlbumDetailActivity.class);
				startActivity(intent);
			}
		});
		Intent intent = getIntent();
		CategoryInfo categoryInfo = (CategoryInfo) intent.getExtras().get("info");
		String albumUrl = categoryInfo.getDetailUrl();
		CategoryDataListener dataListener = new CategoryDataListener(mHandler);
		// Request code 1003 with no extra parameters; the listener reports back to mHandler under
		// the same code.
		DataProvider.getInstance().postDataWithContext(this, albumUrl,
				dataListener, 1003, null);

	}

	/**
	 * Bridges DataProvider callbacks to the handler, so the views are updated on the handler's
	 * thread rather than the callback's.
	 */
	class CategoryDataListener implements DataProvider.DataListener {
		Handler mHandler;

		public CategoryDataListener(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			Message message = new Message();
			message.what = 1003;
			message.obj = dataHolder.albumList;
			mHandler.sendMessage(message);
		}

		/**
		 * Nothing is posted here, so after a failure the list never receives its adapter and the
		 * gallery stays empty.
		 */
		@Override
		public void onNoData(int reason) {

		}
	}

	private void addHeaderView() {
		// Inflated without a parent; addHeaderView below gives it its place in the list.
		headerView = LayoutInflater.from(this).inflate(R.layout.album_gallery, null);
		albumViewPager = (ViewPager) headerView.findViewById(R.id.category_album_pager);
		headerGalleryAdapter = new AlbumGalleryAdapter(this);
		albumViewPager.setAdapter(headerGalleryAdapter);
		// Keeps up to five pages on each side of the current one alive, instead of recreating them
		// while swiping.
		albumViewPager.setOffscreenPageLimit(5);
		albumViewPager.setCurrentItem(0);
		headerPullListView.addHeaderView(headerView);
	}
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Takes the radio list of the first HomeMoreInfo; a null payload clears the rows
			// instead.
			case 88:
				homeInfo = (ArrayList<HomeMoreInfo>) msg.obj;
				if ( homeInfo!=null )
				{
					albumInfos = homeInfo.get(0).getRadioList();
					albumListViewAdapter.categoryInfos = albumInfos;
					albumListViewAdapter.notifyDataSetChanged();
				}else{
					albumListViewAdapter.categoryInfos = null;
					albumListViewAdapter.notifyDataSetChanged();
				}
				break;
				
			case 1003:
				// The adapter is attached when the first result arrives, after the header added in
				// init.
				headerPullListView.setAdapter(albumListViewAdapter);
				ArrayList<AlbumList> list = (ArrayList<AlbumList>) msg.obj;
				// With two AlbumLists the first fills the gallery and the second the rows; with
				// just one, list.size() > 1 fails and only the gallery changes.
				if (null != list && list.size() > 0) {
					// First entry feeds the header gallery, second one the list
					AlbumList commList = list.get(0);
					if (null != commList && null != commList.getCategoryList()) {
						albumViewPager.setVisibility(View.VISIBLE);
						headerGalleryAdapter.tvInfos = commList.getCategoryList();
						headerGalleryAdapter.notifyDataSetChanged();
					}
					commList = list.size() > 1 ? list.get(1) : null;
					if ( null != commList )
					{
						albumListViewAdapter.categoryInfos = commList.getCategoryList();
						albumListViewAdapter.notifyDataSetChanged();
					}
				}
				break;
			}

		}
	};
	

	/**
	 * Builds a new focusable popup on every tap of the category icon.
	 */
	private void showPopupWindow() {
		View popupView = new AlbumLayout(this, this);
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ablum_category:
			showPopupWindow();
			// The popup drops down below the tapped category icon.
			popupWindow.showAsDropDown(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added to App.activityList in onCreate.
		App.activityList.remove(this);
	}

}
