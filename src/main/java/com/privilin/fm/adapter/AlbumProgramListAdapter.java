/*
 * Renders a list of program entries, each row showing a title, a play length and an icon, and
 * marks the entry whose id equals the public currentPlayId as playing. Callers fill the public
 * list and set currentPlayId, then refresh the list. Rows are recycled through a holder stored in
 * the view tag.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.branobex.history.R;

import java.util.ArrayList;

public class AlbumProgramListAdapter extends BaseAdapter {

	public ArrayList<RadioInfo> infos;
	Context context;
	public int currentPlayId;

	public AlbumProgramListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (infos == null)
			return null;
		RadioInfo info = infos.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.album_program_list_item, null);
			viewHolder.albumRdname = ((TextView) convertView
					.findViewById(R.id.album_list_item_rdname));
			viewHolder.albumRdtime = ((TextView) convertView
					.findViewById(R.id.album_list_item_rdtime));
			viewHolder.albumRdicon = ((ImageView) convertView
					.findViewById(R.id.album_list_item_icon));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every styling property is set in both branches because a recycled row may still carry
		// the highlight of a previous position. Example: if currentPlayId is 7, only the row whose
		// info id is 7 gets the highlight colour, the alternate icon and a marquee with a repeat
		// limit of -1, meaning no limit. All other rows get white text, end ellipsis and a repeat
		// limit of 0.
		if (currentPlayId == info.getId()) {
			viewHolder.albumRdname.setTextColor(context.getResources()
					.getColor(R.color.detail_player_bill_text_color));
			viewHolder.albumRdtime.setTextColor(context.getResources()
					.getColor(R.color.detail_player_bill_text_color));
			viewHolder.albumRdicon.setImageResource(R.drawable.player_nor_listener);
			viewHolder.albumRdname.setMarqueeRepeatLimit(-1);
			viewHolder.albumRdname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			
		} else {
			viewHolder.albumRdname.setTextColor(context.getResources().getColor(
					R.color.white));
			viewHolder.albumRdtime.setTextColor(context.getResources().getColor(
					R.color.white));
			viewHolder.albumRdicon.setImageResource(R.drawable.player_listener);
			viewHolder.albumRdname.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.albumRdname.setMarqueeRepeatLimit(0);

		}
		viewHolder.albumRdname.setText(info.getRecommed());
		viewHolder.albumRdtime.setText(info.getPlayLength());
		// The title view carries the entry so a click handler can read it back.
		viewHolder.albumRdname.setTag(info);

		return convertView;
	}

	class ViewHolder {
		TextView albumRdname;
		TextView albumRdtime;
		ImageView albumRdicon;
	}

}
