/*
 * Sends delfavstatus to the given Handler as message 1018 on every callback, null included.
 * FavResultDelDataListener uses the same code for a FavPageLayout.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class FavouritesDelDataListener implements DataProvider.DataListener {
	Handler mHandler;

	public FavouritesDelDataListener(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		String delfavstatus = dataHolder.delfavstatus;
		Message msg = Message.obtain();
		msg.what = 1018;
		msg.obj = delfavstatus;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onNoData(int status) {

	}

}
