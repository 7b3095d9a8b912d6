/*
 * Backs the favourites list: each RadioInfo becomes a row with its name, a play icon and a delete
 * icon. Delete does not touch storage itself. It posts a message carrying the item's id to the
 * Handler supplied by the caller, removes the item from the shared list and redraws. Play forwards
 * the item to FmPlayerManager only when it has at least one play URL.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;

public class FavResultAdapter extends BaseAdapter{
	public ArrayList<RadioInfo> infos;
	private Context mContext;
	/**
	 * Receives one message per deletion, with what set to 1024 and the item's id as a String in
	 * obj.
	 */
	private Handler mHandler;
	
	public FavResultAdapter(Context mContext, ArrayList<RadioInfo> list, Handler mHandler) {
		this.mContext = mContext;
		this.infos = list;
		this.mHandler = mHandler;
	}
	
	@Override 
	public int getCount() {
		if(infos != null && infos.size() > 0){
			return infos.size();
		}
		return 0;
	}
	
	@Override 
	public Object getItem(int position) {
		if(infos != null && infos.size() > 0){
			return infos.get(position);
		} else {
			return null;
		}
	}
	@Override 
	public long getItemId(int position) { 
		return position; 
	} 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		View view = null;
		if(infos != null && infos.size() > 0){
			// A fresh holder is filled only for a newly inflated row; for a recycled row it is
			// replaced by the one stored in the tag.
			FavViewHolder viewHolder = new FavViewHolder();
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.favourites_result_item, null);
				viewHolder.resultName = (TextView) convertView.findViewById(R.id.fav_item_name);
				viewHolder.resultPlay = (ImageView) convertView.findViewById(R.id.fav_item_play);
				viewHolder.resultDel = (ImageView) convertView.findViewById(R.id.fav_item_del);
				convertView.setTag(viewHolder);
			}
			viewHolder = (FavViewHolder) convertView.getTag();
			RadioInfo info = infos.get(position);
			viewHolder.resultName.setText(info.getName());
			viewHolder.resultDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (infos.size()>0) {
						// Message.obtain takes a message from the pool. The id is converted to a
						// String before sending, so the handler must read obj as a String.
						Message message = Message.obtain();
						message.what = 1024;
						message.obj = String.valueOf(infos.get(position).getId());
						mHandler.sendMessage(message);
						// The message is sent before the local removal, so infos.get(position)
						// above still reads the deleted item's id.
						infos.remove(position);
						FavResultAdapter.this.notifyDataSetChanged();
					}
				}
			});
			
			viewHolder.resultPlay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					RadioInfo info = infos.get(position);
					// Skips playback when the item is null or its play URL list is null or empty.
					if(info == null || info.getPlayUrlList() == null || info.getPlayUrlList().size()<1)return;
					FmPlayerManager.play(infos.get(position), mContext);
				}
			});
			view = convertView;
		}
		return view;
	}
	
	public static class FavViewHolder{
		ImageView resultImg;
		ImageView resultPlay;
		ImageView resultDel;
		TextView resultName;
		TextView resultIntr;
	}
	
	private void loadImage(String url,ImageView img) {

		// Caches images on disk, applies EXIF orientation and decodes at RGB_565, 2 bytes per
		// pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(url, img, options);
	}
	
}
