/*
 * Sends hitShowDetailList to the Handler as message 1023 whenever it is non-null. Unlike
 * HitShowDataListener, an empty list is still delivered.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class HitShowDetailDataListener implements DataProvider.DataListener {

	private Handler mHandler;

	public HitShowDetailDataListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.hitShowDetailList != null ) {
			Message msg = Message.obtain();
			msg.what = 1023;
			msg.obj = dataHolder.hitShowDetailList;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onNoData(int status) {

	}

}
