/*
 * Sends the full favourites list to the given Handler as message 1015, but only when it is
 * non-null and non-empty. An empty result and onNoData both leave the handler without a message.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.FavList;

import java.util.ArrayList;

public class FavouritesDataListener implements DataProvider.DataListener {
	Handler mHandler;

	public FavouritesDataListener(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		ArrayList<FavList> arrList = dataHolder.allFavList;
		if (arrList != null && arrList.size()>0) {
			Message msg = Message.obtain();
			msg.what = 1015;
			msg.obj = arrList;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
