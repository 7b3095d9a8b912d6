/*
 * One page of program search results that plays a program when its row is tapped. init inflates
 * the program list layout, binds a SearchResultProgramAdapter over an initially empty list and
 * installs the view as this layout's only child. A tap reads the row's RadioInfo from the tag on
 * its name view and starts playback through FmPlayerManager. It then records the tapped position
 * on the adapter before refreshing the list.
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
import com.privilin.fm.adapter.SearchResultProgramAdapter;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class SearchResultProgramPageLayout extends BaseLayout {
	public ListView mListView;
	public SearchResultProgramAdapter searchAdapter;
	public TextView programText;
	private ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();

	public SearchResultProgramPageLayout(Context context) {
		super(context);
		// Set before init, which inflates the page and plays through this context.
		this.context = context;
		init();
	}

	public void init() {
		View searchView = LayoutInflater.from(context).inflate(
				R.layout.search_result_program_layout, null);
		mListView = (ListView) searchView
				.findViewById(R.id.search_result_program_list);
		programText = (TextView) searchView.findViewById(R.id.search_no_program_data);
		searchAdapter = new SearchResultProgramAdapter(this, infos);
		mListView.setAdapter(searchAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				TextView tvView = (TextView) view
						.findViewById(R.id.search_program_name);
				RadioInfo info = (RadioInfo) tvView.getTag();
				FmPlayerManager.play(info, context);
				// Set before notifying, so every row is rebound against the new pos value.
				searchAdapter.pos = position;
				searchAdapter.notifyDataSetChanged();
			}
		});
		// Clearing first keeps a single child if init runs again.
		removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(searchView, params);
	}

}
