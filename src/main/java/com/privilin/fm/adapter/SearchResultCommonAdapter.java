/*
 * Binds general search results, each a name with play and favourite icons, into list rows, reusing
 * rows through a ViewHolder kept in the row's tag. The public pos field picks one row whose name
 * is drawn in red. The favourite icon flips the item's collect flag at once and then passes the
 * previous state to Tools.collect.
 */
package com.privilin.fm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Tools;
import com.privilin.fm.widget.SearchResultIndexLivePageLayout;
import com.branobex.history.R;

import java.util.ArrayList;

public class SearchResultCommonAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> infos;

	private SearchResultIndexLivePageLayout mContext;

	/**
	 * Position of the highlighted row; -1 matches none because positions start at 0. Assign it
	 * from outside and refresh the list to move the highlight.
	 */
	public int pos = -1;

	public SearchResultCommonAdapter(SearchResultIndexLivePageLayout context,
			ArrayList<RadioInfo> infos) {
		this.mContext = context;
		this.infos = infos;

	}

	@Override
	public int getCount() {
		return infos != null && infos.size() > 0 ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; an index outside a non-empty list throws from
		// ArrayList.get.
		return infos != null && infos.size() > 0 ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (infos != null && infos.size() > 0) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext.getContext(),
						R.layout.search_result_item, null);

				holder.searchIndexName = (TextView) convertView
						.findViewById(R.id.search_index_name);
				holder.searchIndexPlay = (ImageView) convertView
						.findViewById(R.id.search_index_play_img);
				holder.searchIndexFav = (ImageView) convertView
						.findViewById(R.id.search_index_fav_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RadioInfo info = infos.get(position);
			holder.searchIndexName.setText(info.getRecommed());
			// The play icon is the same for every row; only the name colour and the favourite icon
			// depend on the item.
			holder.searchIndexPlay
					.setImageResource(R.drawable.listener);
			if (info.isCollect()) {
				holder.searchIndexFav.setImageResource(R.drawable.common_fav);
			} else {
				holder.searchIndexFav
						.setImageResource(R.drawable.common_nor_fav);
			}
			// Both colour branches are required: a recycled row would otherwise keep the red text
			// of the row it showed before.
			if (pos == position) {
				holder.searchIndexName.setTextColor(mContext
						.getContext().getResources()
						.getColor(R.color.common_red_bg));
			} else {
				holder.searchIndexName
						.setTextColor(mContext
								.getContext()
								.getResources()
								.getColor(R.color.common_black_text_color));
			}
			// 收藏
			holder.searchIndexFav.setOnClickListener(new IndexFavOnClickListener(holder, info));
			// Keeps the bound item on the name view so code holding the row can read it back.
			holder.searchIndexName.setTag(info);
			view = convertView;
		}
		return view;
	}

	// 收藏按钮的事件处理
	class IndexFavOnClickListener implements View.OnClickListener {

		private ViewHolder holder;
		private RadioInfo info;

		public IndexFavOnClickListener(ViewHolder holder, RadioInfo info) {
			this.holder = holder;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// collected is the state before the tap; icon and flag flip first, then Tools.collect
			// receives the old value.
			boolean collected = info.isCollect();
			if (collected) {
				holder.searchIndexFav
						.setImageResource(R.drawable.common_nor_fav);
				info.setCollect(false);
			} else {
				holder.searchIndexFav.setImageResource(R.drawable.common_fav);
				info.setCollect(true);
			}
			Tools.collect(v, collected, info, mContext.getContext());
		}
	}

	class ViewHolder {
		TextView searchIndexName;
		// 是否播放
		ImageView searchIndexPlay;
		// 是否收藏
		ImageView searchIndexFav;
	}

}
