/*
 * Provides one page of hit-show results: a ListView backed by a HitShowResultCommonAdapter built
 * over this view's own infos list. The constructor calls init, which inflates the list layout,
 * binds the adapter and fills this view with it.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.HitShowResultCommonAdapter;
import com.branobex.history.R;

import java.util.ArrayList;

public class HitShowResultCommonPageLayout extends BaseLayout {

	public HitShowResultCommonPageLayout(Context context) {
		super(context);
		init();
	}

	public ListView mListView;

	public HitShowResultCommonAdapter hitAdapter;
	public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();

	public void init() {
		View searchView = LayoutInflater.from(context).inflate(R.layout.hitshow_result_common_layout, null);
		mListView = (ListView) searchView.findViewById(R.id.hitshow_result_list);
		hitAdapter = new HitShowResultCommonAdapter(this, infos);
		mListView.setAdapter(hitAdapter);
		
		// Any children already added are removed first, so the inflated list is the only child and
		// fills the parent in both directions.
		removeAllViews();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,    
				RelativeLayout.LayoutParams.FILL_PARENT);
		
		this.addView(searchView,param);
	}
	

}
