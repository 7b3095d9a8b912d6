/*
 * Lists a day's programme cards, each showing a time range and a name with a play icon, and
 * inflates a fresh row on every call. The constructor's string selects the mode. "-1" enables the
 * play icon for cards whose first play URL is present and highlights the card matching the host
 * list's current play id. "0" highlights the card whose time range equals the host's current play
 * time. Any other value shows only inactive icons.
 */
package com.privilin.fm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.PlayCardInfo;
import com.privilin.app.entity.PlayUrlItem;
import com.privilin.fm.widget.HomeProgramList;
import com.branobex.history.R;

import java.util.ArrayList;

public class YesterdayListAdapter extends BaseAdapter{
	/**
	 * Not set by the constructor; it stays null, and the count stays zero, until assigned from
	 * outside. getItem and getView assume it is set.
	 */
	public ArrayList<PlayCardInfo> infos;
	
HomeProgramList homeList ;
	String value;
	public YesterdayListAdapter(HomeProgramList homeList,String pos){
		this.homeList = homeList;
		this.value = pos;
	}
	@Override
	public int getCount() {
		return infos==null?0:infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a new inflation, so colours start from the layout
		// defaults and the highlight branches need no reset.
		convertView = View.inflate(homeList.context, R.layout.play_card_adapter, null);
		PlayCardInfo info = infos.get(position);
		ImageView playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
		TextView playTime = (TextView) convertView.findViewById(R.id.play_time);
		TextView playName = (TextView) convertView.findViewById(R.id.play_name);
		ImageView icon = (ImageView)convertView.findViewById(R.id.play_icon);
		//昨天
		if(value.equals("-1")){
			// Only the first entry of the play URL list decides the icon; a null or empty list
			// gives the inactive icon.
			if(info.getPlayUrlList()!=null &&info.getPlayUrlList().size()>=1){
				PlayUrlItem item = info.getPlayUrlList().get(0);
				if(item.getUrl()!=null){
					playIcon.setImageResource(R.drawable.player_listener);
				}else{
					playIcon.setImageResource(R.drawable.player_nor_listener);
				}
			}else{				
				playIcon.setImageResource(R.drawable.player_nor_listener);
			}
			if(homeList.currentPlayId==info.getId()){
				playName.setTextColor(homeList.context.getResources().getColor(R.color.detail_player_bill_text_color));
				playTime.setTextColor(homeList.context.getResources().getColor(R.color.detail_player_bill_text_color));
			}
		}else{
			playIcon.setImageResource(R.drawable.player_nor_listener);
		}
		
		// Start "08:00" and end "09:00" give "08:00-09:00"; if either is empty the range stays ""
		// and the row shows no time.
		String timestr = "";
		if(!info.getPlayTimeStart().equals("") && !info.getPlayTimeEnd().equals("")){
			timestr = info.getPlayTimeStart()+"-"+info.getPlayTimeEnd();
		}
		// The match is on the formatted range, so a card with an empty range is highlighted only
		// when the current play time is also "".
		if(value.equals("0") && homeList.currentPlayTime!=null){
			if(homeList.currentPlayTime.equals(timestr)){
				playName.setTextColor(homeList.context.getResources().getColor(R.color.common_red_bg));
				playTime.setTextColor(homeList.context.getResources().getColor(R.color.common_red_bg));
			}
		}
		playTime.setText(timestr);
		playName.setText(info.getName());
		convertView.setTag(info);
		return convertView;
		
	}

}
