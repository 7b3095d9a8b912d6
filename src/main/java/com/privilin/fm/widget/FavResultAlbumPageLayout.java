/*
 * Builds the album page of the favorites pager. It inflates the album layout, binds its list view
 * to a FavResultAlbumAdapter backed by the infos list, and installs the inflated view as this
 * layout's only child, filling it. FavPageLayout reaches into the public list view, empty-text
 * view and adapter to attach listeners and swap the adapter's data.
 */
package com.privilin.fm.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.FavResultAlbumAdapter;
import com.branobex.childhood.fragment.FavActivity;
import com.branobex.history.R;

import java.util.ArrayList;

public class FavResultAlbumPageLayout extends BaseLayout {
	public ListView mListView;
	public TextView favIsnull;
	public FavResultAlbumAdapter favAdapter;
	public CheckBox checkBox;
	public ImageView btnUnSel;
	public FavActivity favActivity;
	public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
	public FavResultAlbumPageLayout(FavActivity favActivity) {
		super(favActivity);
		this.favActivity = favActivity;
		/**
		 * 初始化容器
		 */
		init();
	}

	public void init() {
		View searchView = LayoutInflater.from(favActivity).inflate(
				R.layout.fav_result_album_layout, null);

		mListView = (ListView) searchView.findViewById(R.id.fav_album_listview);
		favAdapter = new FavResultAlbumAdapter(favActivity, infos);
		mListView.setAdapter(favAdapter);
		favIsnull = (TextView) searchView.findViewById(R.id.fav_album_null);
		
		// Clearing the children first keeps a repeated call to the public init from stacking a
		// second copy of the page.
		removeAllViews();

		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(searchView, l);
	}
}
