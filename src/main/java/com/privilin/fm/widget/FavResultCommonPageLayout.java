/*
 * Builds the program page of the favorites screen the same way as the album page. It inflates the
 * common result layout, binds its list view to a FavResultCommonAdapter over the infos list, and
 * makes the inflated view its only child, filling the layout. The adapter is handed this layout
 * rather than the activity.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.FavResultCommonAdapter;
import com.branobex.childhood.fragment.FavActivity;
import com.branobex.history.R;

import java.util.ArrayList;

public class FavResultCommonPageLayout extends BaseLayout {
	public ListView mListView;
	public ImageView btnUnSel;
	public TextView favIsnull;
	private Context context;
	public FavResultCommonAdapter favAdapter;
	public CheckBox checkBox;
	public FavActivity favActivity;
	public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
	public FavResultCommonPageLayout(FavActivity favActivity) {
		super(favActivity);
		this.favActivity = favActivity;
		/**
		 * 初始化容器
		 */
		init();
	}

	public void init() {
		View searchView = LayoutInflater.from(favActivity).inflate(
				R.layout.fav_result_common_layout, null);

		mListView = (ListView) searchView.findViewById(R.id.fav_result_list);
		favIsnull = (TextView) searchView.findViewById(R.id.fav_result_null);

		favAdapter = new FavResultCommonAdapter(this,infos);
		mListView.setAdapter(favAdapter);
		
		// Removing the existing children first means that calling the public init again replaces
		// the page instead of adding a second copy beside it.
		removeAllViews();
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(searchView, l);
	}
}
