/*
 * Sends the album favourites list to the FavPageLayout's handler as message 100112. An empty list
 * is still sent, so the handler sees an emptied list; only null is dropped.
 */
package com.privilin.fm.datalistener;

import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.FavList;
import com.privilin.fm.widget.FavPageLayout;

import java.util.ArrayList;

public class FavAlbumResultDataListener implements DataProvider.DataListener {
	/**
	 * Sibling listeners post to the same kind of layout with 100110 and 100113, so each favourites
	 * list gets its own what value on one handler.
	 */
	private static final int MSG_FAVORITE_LIST = 100112;
	FavPageLayout favPageLayout;

	public FavAlbumResultDataListener(FavPageLayout favPageLayout) {
		this.favPageLayout = favPageLayout;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		ArrayList<FavList> arrList = dataHolder.albumFavList;
		if (arrList != null) {
			Message msg = Message.obtain();
			msg.what = MSG_FAVORITE_LIST;
			msg.obj = arrList;
			favPageLayout.mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
