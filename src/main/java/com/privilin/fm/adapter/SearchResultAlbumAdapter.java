/*
 * Binds album search results into list rows, each showing a square cover, title, introduction and
 * play count, plus play and favourite buttons. getView reuses rows through a ViewHolder kept in
 * the row's tag. It sizes the cover from the shorter screen side and loads it asynchronously with
 * Universal Image Loader. Play hands the bound RadioInfo to FmPlayerManager. Favourite flips the
 * item's collect flag, swaps the icon at once and reports the previous state to Tools.collect. A
 * static list shared by every instance makes each cover URI fade in only the first time it is
 * shown.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Tools;
import com.privilin.fm.widget.SearchResultAlbumPageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchResultAlbumAdapter extends BaseAdapter{
	
	/**
	 * Public and held by reference, so it can be changed from outside; the list view only picks up
	 * such changes after notifyDataSetChanged.
	 */
	public ArrayList<RadioInfo> infos;
	
	private SearchResultAlbumPageLayout mContext;

	public SearchResultAlbumAdapter(SearchResultAlbumPageLayout context,ArrayList<RadioInfo> infos){
		this.mContext = context;
		this.infos = infos;
		
	}
	@Override
	public int getCount() {
		return infos!=null&&infos.size()>0?infos.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise an index outside the list throws from
		// ArrayList.get.
		return infos!=null&&infos.size()>0?infos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// With a null or empty list the method returns a null view; getCount reports zero in that
		// case, so the list should not ask for a row.
		if(infos!=null&&infos.size()>0){
			ViewHolder holder = null;
			// A null convertView means there is no recycled row, so one is inflated and its child
			// views are cached in a holder; later binds then skip findViewById.
			if(convertView==null){
				convertView = View.inflate(mContext.getContext(), R.layout.search_result_album_item, null);
				holder = new ViewHolder();
				
				holder.searchAlbumImg = (ImageView) convertView.findViewById(R.id.search_result_album_img);
				holder.searchAlbumName = (TextView) convertView.findViewById(R.id.search_album_name);
				holder.searchAlbumInteo = (TextView) convertView.findViewById(R.id.search_album_inteo);
				holder.searchAlbumPlaycount = (TextView) convertView.findViewById(R.id.search_album_clickcount);
				holder.searchAlbumListener = (ImageView) convertView.findViewById(R.id.search_res_album_play_img);
				holder.searchAlbumFav = (ImageView) convertView.findViewById(R.id.search_res_album_fav_img);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			RadioInfo info = infos.get(position);
			holder.searchAlbumName.setText(info.getRecommed());
			holder.searchAlbumInteo.setText(info.getIntroduction());
			holder.searchAlbumPlaycount.setText(info.getPlayCount());
			
			//5张专辑100%不变形
			int width = createTopicWidth();
			// Width and height come from the same value, so the cover stays square whatever size
			// the layout gives it.
			holder.searchAlbumImg.getLayoutParams().width = width;
			holder.searchAlbumImg.getLayoutParams().height = width;
			//封面
			loadImage(info.getImgUrl(), holder.searchAlbumImg);
			
			// Both branches set an icon because holder views are recycled and would otherwise keep
			// the icon of the item they showed before.
			if(info.isCollect()){					
				holder.searchAlbumFav.setImageResource(R.drawable.common_fav);
			}else{
				holder.searchAlbumFav.setImageResource(R.drawable.common_nor_fav);
			}
			
			// A new listener is attached on every bind so it captures this position's RadioInfo
			// and holder; the one listener class tells the two buttons apart by view id.
			holder.searchAlbumListener.setOnClickListener(new AlbumPlayAndFavOnClickListener(holder,info,mContext.getContext()));
			holder.searchAlbumFav.setOnClickListener(new AlbumPlayAndFavOnClickListener(holder,info,mContext.getContext()));
			
			// Keeps the bound item on the name view so code holding the row can read it back.
			holder.searchAlbumName.setTag(info);
			view = convertView;
		}
		return view;
	}
	
	//专辑或背包播放或收藏
	class AlbumPlayAndFavOnClickListener implements View.OnClickListener{

		private ViewHolder holder;
		private RadioInfo info;
		private Context context;
		public AlbumPlayAndFavOnClickListener(ViewHolder holder,RadioInfo info,Context context){
			this.holder = holder;
			this.info = info;
			this.context = context;
		}
		@Override
		public void onClick(View v) {
			boolean collected = false;
			switch (v.getId()) {
			
			case R.id.search_res_album_play_img://整个背包播放
				FmPlayerManager.play(info,context);
				break;
			case R.id.search_res_album_fav_img://收藏
				collected = info.isCollect();
				// Icon and flag change before Tools.collect runs, so the row reflects the tap
				// immediately.
				if(collected){
					holder.searchAlbumFav.setImageResource(R.drawable.common_nor_fav);
					info.setCollect(false);
				}else{
					holder.searchAlbumFav.setImageResource(R.drawable.common_fav);
					info.setCollect(true);
				}
				// collected holds the state before the tap, and that old value is what
				// Tools.collect receives.
				Tools.collect(v,collected,info,mContext.getContext());
				break;
			}
		}
	}	
	
	//专辑
	private int createTopicWidth(){
		// Divides the shorter screen side into five tiles after removing one margin per tile, then
		// adds the remainder modulo three: side 1080 px and margin 10 px give 50, 1030/5 = 206,
		// 1030 % 3 = 1, so 207.
		int w = Math.min(CnrfmApplication.mScreenWidth, CnrfmApplication.mScreenHeight);
		int count = 5;
		int margin = mContext.getResources().getDimensionPixelSize(R.dimen.category_topic_item_margin)*(count);
		return (w-margin)/(count)+(w-margin)%(count-2);
	}

	class ViewHolder{
		ImageView searchAlbumImg;
		TextView searchAlbumName;
		TextView searchAlbumInteo;
		TextView searchAlbumPlaycount;
		ImageView searchAlbumListener;
		ImageView searchAlbumFav;
	}
	
	//封面加载
	private void loadImage(String url,ImageView imageView){
		// Options and listener are built on every call, but the listener keeps its record in a
		// static field, so first-display tracking is still shared.
		AnimateFirstDisplayListener mAnimateFirstListener = new AnimateFirstDisplayListener();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_recommed_index_live_bg).showImageForEmptyUri(R.drawable.home_recommed_index_live_bg)
		.showImageOnFail(R.drawable.home_recommed_index_live_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(url, imageView, options, mAnimateFirstListener);
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized list that nothing here clears, so it grows by one entry per distinct URI
		 * for as long as the class is loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped and not recorded, so a later successful load of that URI
			// still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				// Only a URI not yet recorded fades in over 500 ms; later completions for the same
				// URI, such as reloads while scrolling, show without animation.
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
