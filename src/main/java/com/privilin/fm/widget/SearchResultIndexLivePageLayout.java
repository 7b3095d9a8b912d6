/*
 * One page of search results whose rows play as soon as they are tapped. init inflates the common
 * result layout, binds a SearchResultCommonAdapter over an empty list and installs the view as
 * this layout's only child. A tap starts playback of that row's RadioInfo through FmPlayerManager
 * and records the tapped position on the adapter.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.SearchResultCommonAdapter;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class SearchResultIndexLivePageLayout extends BaseLayout  {
	public ListView mListView;
	public SearchResultCommonAdapter searchAdapter;
	public TextView indexText;
	/**
	 * Starts empty and is handed to the adapter when init builds it.
	 */
	private ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
	public SearchResultIndexLivePageLayout(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public void init() {
		View searchView = LayoutInflater.from(context).inflate(
				R.layout.search_result_common_layout, null);
		mListView = (ListView) searchView.findViewById(R.id.search_result_list);
		indexText = (TextView)searchView.findViewById(R.id.search_no_index_data);
		searchAdapter = new SearchResultCommonAdapter(this, infos);
		mListView.setAdapter(searchAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long arg3) {
                        TextView tvView =(TextView)view.findViewById(R.id.search_index_name);
                        // The item comes from the tag stored on the row's name view, not from the
                        // position.
                        RadioInfo info = (RadioInfo)tvView.getTag();
						FmPlayerManager.play(info, context);
                        // The position is stored before the refresh, so every row is rebound
                        // against the new pos value.
                        searchAdapter.pos= position;
                        searchAdapter.notifyDataSetChanged();
            }
		});
		// Clearing before adding keeps a single child if the public init runs again.
		removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                addView(searchView,params);
	}

}
