/*
 * One page of search results that lists albums; tapping a row opens the album detail screen for a
 * result. init inflates the page, binds a SearchResultAlbumAdapter to the list and makes the
 * inflated view this layout's only child. The owning search page later swaps the adapter's list
 * and shows albumText when no albums match.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.SearchResultAlbumAdapter;
import com.branobex.childhood.fragment.CategoryRequestMoreDetailActivity;
import com.branobex.childhood.fragment.SearchResultActivity;
import com.branobex.history.R;

import java.util.ArrayList;

public class SearchResultAlbumPageLayout extends BaseLayout  {
	public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
	public ListView mListView;
	public SearchResultAlbumAdapter searchAdapter;
	public TextView albumText;
	/**
	 * Request code given to startActivityForResult; the activity's result callback receives it
	 * back.
	 */
	public int retCode = 80;
	private SearchResultActivity activity;
	/**
	 * The activity is kept because starting a screen for a result goes through it.
	 */
	public SearchResultAlbumPageLayout(Context context, SearchResultActivity Activity) {
		super(context);
		this.context = context;
		this.activity = Activity;
		init();
	}

	public void init() {
		View searchView = LayoutInflater.from(context).inflate(
				R.layout.search_result_album_layout, null);
		mListView = (ListView) searchView
				.findViewById(R.id.search_result_album_list);
		albumText = (TextView) searchView.findViewById(R.id.search_no_album_data);
		searchAdapter = new SearchResultAlbumAdapter(this, infos);
		mListView.setAdapter(searchAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int pos, long arg3) {
				TextView tv = (TextView) view.findViewById(R.id.search_album_name);
				// The row data comes from the tag on the row's name view rather than from pos.
				RadioInfo info = (RadioInfo) tv.getTag();
				Intent intent = new Intent(context, CategoryRequestMoreDetailActivity.class);
				// RadioInfo must be Serializable or Parcelable for this putExtra overload to
				// compile; readers must use the key exactly as spelled.
				intent.putExtra("raidoinfo", info);
				activity.startActivityForResult(intent, retCode);
			}
		});
		// Clearing first keeps exactly one child if the public init is called again.
		removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		addView(searchView,params);
	}

}
