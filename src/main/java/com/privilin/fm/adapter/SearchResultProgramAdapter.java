/*
 * Binds program search results into rows with name, introduction, play count, length and a
 * download button. For each item it asks the application's DatabaseHelper whether a file exists
 * for the item's id. The download button is wired only when that check succeeds, and a missing
 * download URL forces the inactive icon. The public pos field draws one row's name in red, and
 * each download listener starts Tools.downloadFile at most once.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Tools;
import com.privilin.download.DatabaseHelper;
import com.privilin.fm.widget.SearchResultProgramPageLayout;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.history.R;

import java.util.ArrayList;

public class SearchResultProgramAdapter extends BaseAdapter{
	
	
	public ArrayList<RadioInfo> infos;
	
	private SearchResultProgramPageLayout mContext;
	
	/**
	 * Position of the highlighted row; -1 matches none because positions start at 0.
	 */
	public int pos = -1;

	public SearchResultProgramAdapter(SearchResultProgramPageLayout context,ArrayList<RadioInfo> infos){
		this.mContext = context;
		this.infos = infos;
		
	}
	@Override
	public int getCount() {
		return infos!=null&&infos.size()>0?infos.size():0;
	}

	@Override
	public Object getItem(int position) {
		return infos!=null&&infos.size()>0?infos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(infos!=null&&infos.size()>0){
			ViewHolder holder = null;
			final RadioInfo info = infos.get(position);
			// A null entry in the list yields a null row view.
			if(info!=null){
				
					DatabaseHelper dbHelper = new DatabaseHelper(mContext.getContext());
					if(convertView==null){
						
						
						convertView = View.inflate(mContext.getContext(), R.layout.search_result_program_item, null);
						holder = new ViewHolder();
						holder.searchProName = (TextView) convertView.findViewById(R.id.search_program_name);
						holder.searchProInteo = (TextView) convertView.findViewById(R.id.search_program_inteo);
						holder.searchproPlaycount = (TextView) convertView.findViewById(R.id.search_pro_clickcount);
						holder.searchProPlayLenth = (TextView) convertView.findViewById(R.id.search_pro_playlenth);
						holder.searchProListener = (ImageView) convertView.findViewById(R.id.search_res_pro_play_img);
						holder.searchProDown = (ImageView) convertView.findViewById(R.id.search_res_pro_down_img);
						
						convertView.setTag(holder);
					}else{
						holder = (ViewHolder) convertView.getTag();
					}
				
				// The helper comes from the application object, so every row consults the same
				// database; the key is the id as a string, e.g. 42 becomes "42".
				CnrfmApplication ctx = (CnrfmApplication) CnrfmApplication.getContext();
				DatabaseHelper helper = ctx.getDatabaseHelper();
				boolean isDown = helper.isHasFile(String.valueOf(info.getId()));
					// Both branches set the listener so a recycled row never keeps an earlier
					// item's listener; setting a non-null listener also makes the view clickable
					// again after an earlier tap disabled it.
					if(!isDown){
						holder.searchProDown.setOnClickListener(null);
						holder.searchProDown.setImageResource(R.drawable.common_down_img_nor);
					}else{						
						holder.searchProDown.setOnClickListener(new ProgramItemDownListener(info,mContext.getContext(),holder));
						holder.searchProDown.setImageResource(R.drawable.common_down_img);
						
					}
					
					
					// Only the icon changes here; the listener chosen above is left as it is.
					if(info.getDownloadUrl()==null||info.getDownloadUrl().equals("")){
						holder.searchProDown.setImageResource(R.drawable.common_down_img_nor);
					}
					
					// Both colour branches are required so a recycled row does not keep a previous
					// highlight.
					if(pos==position){
						holder.searchProName.setTextColor(mContext.getContext().getResources().getColor(R.color.common_red_bg));
					}else{
						holder.searchProName.setTextColor(mContext.getContext().getResources().getColor(R.color.common_black_text_color));
					}
					
					holder.searchProName.setText(info.getRecommed());
					holder.searchProInteo.setText(info.getIntroduction());
					holder.searchproPlaycount.setText(info.getPlayCount());
					holder.searchProPlayLenth.setText(info.getPlayLength());
					holder.searchProName.setTag(info);
					view = convertView;
			}
		}
		return view;
	}
	
	
	//节目下载，只响应第一次点击
	class ProgramItemDownListener implements View.OnClickListener{

		private RadioInfo info;
		private Context context;
		/**
		 * Counts taps on this one listener; the listener created on the next bind starts again at
		 * 0.
		 */
		private int count = 0;
		private ViewHolder viewHolder;
		
		public ProgramItemDownListener(RadioInfo info,Context context,ViewHolder viewHolder){
			this.info = info;
			this.context = context;
			this.viewHolder = viewHolder;
		}
		@Override
		public void onClick(View v) {
			// Disabling the view and checking count == 1 together stop a second tap from starting
			// another download; the icon turns inactive on the first tap.
			viewHolder.searchProDown.setClickable(false);
			count++;
			if(count == 1){
				viewHolder.searchProDown.setImageResource(R.drawable.common_down_img_nor);
				Tools.downloadFile(info,context);
			}
		}
	}
	
	class ViewHolder{
		TextView searchProName;
		TextView searchProInteo;
		TextView searchproPlaycount;
		TextView searchProPlayLenth;
		ImageView searchProListener;
		ImageView searchProDown;
	}
	
}
