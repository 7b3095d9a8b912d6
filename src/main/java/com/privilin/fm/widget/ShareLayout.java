/*
 * Inflates the share panel layout into this view and fills its grid with entries from
 * ShareDialogAdapter, handing taps to ShareOnItemClickListener.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.privilin.fm.adapter.ShareDialogAdapter;
import com.branobex.childhood.fragment.ShareOnItemClickListener;
import com.branobex.history.R;

/**
 * 播放控制栏的分享面板：列出分享目标
 */
public class ShareLayout extends RelativeLayout {

	public ShareLayout(Context context) {
		super(context);
		// With a null parent the inflated root loses its layout attributes, and addView gives it
		// this RelativeLayout's default wrap-content params.
		View v = LayoutInflater.from(context).inflate(R.layout.player_share_dialog, null);
		addView(v);
		GridView gridView = (GridView) v.findViewById(R.id.gridview_share);
		gridView.setAdapter(new ShareDialogAdapter(context));
		gridView.setOnItemClickListener(new ShareOnItemClickListener(false,
				context, null, context.getPackageManager()));
	}
}
