/*
 * Sends message 1041 to the Handler only when the holder's isorderCompoleted flag is true; a false
 * flag and onNoData both send nothing.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class CompletedOrderListener implements DataProvider.DataListener {

	private Handler mHandler;

	public CompletedOrderListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.isorderCompoleted) {
			Message msg = Message.obtain();
			msg.what = 1041;
			// The flag is always true when this line runs, so the handler learns nothing from obj
			// that what does not already say.
			msg.obj = dataHolder.isorderCompoleted;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
