/*
 * Shows an album's introduction text. It inflates its layout, reads the album record from the host
 * activity's "raidoinfo" extra and puts the record's introduction into the content view before
 * adding the tree to itself.
 */
package com.privilin.fm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.RadioInfo;
import com.branobex.history.R;

public class AlbumIntroductionLayout extends BaseLayout {
	private LinearLayout programLeftLayout;
	private LinearLayout programBottomLayout;
	private RelativeLayout programLayout;
	private ImageView programTopTvImg;
	private TextView programTopTvName;
	private ImageView programBottomTvImg;
	private TextView programBottomTvName;
	RadioInfo radioInfo;

	Context context;
	private Activity activity;
	public ListView tvItem;

	public AlbumIntroductionLayout(Context context,Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		init();
	}
	
	/**
	 * 专辑简介页面
	 */
	private void init() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.album_introduction, null);
		
		Intent intent = activity.getIntent();
		radioInfo = (RadioInfo) intent.getExtras().get("raidoinfo");
		TextView inContent = (TextView) view.findViewById(R.id.introduction_content);
		// The text is set on the inflated tree before addView, so the view is found with
		// view.findViewById rather than through this layout's own lookup.
		inContent.setText(radioInfo.getIntroduction());
		addView(view);
	}


}
