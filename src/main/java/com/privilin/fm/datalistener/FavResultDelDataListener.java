/*
 * Sends delfavstatus to the FavPageLayout's handler as message 1018 on every callback, even when
 * the status is null. The handler must therefore accept a null obj.
 */
package com.privilin.fm.datalistener;

import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.fm.widget.FavPageLayout;

public class FavResultDelDataListener implements DataProvider.DataListener {
	FavPageLayout favPageLayout;

	public FavResultDelDataListener(FavPageLayout favPageLayout) {
		this.favPageLayout = favPageLayout;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		String delfavstatus = dataHolder.delfavstatus;
		Message msg = Message.obtain();
		msg.what = 1018;
		msg.obj = delfavstatus;
		favPageLayout.mHandler.sendMessage(msg);
	}

	@Override
	public void onNoData(int status) {

	}

}
