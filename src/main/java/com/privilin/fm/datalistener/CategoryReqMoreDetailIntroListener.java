/*
 * Passes the category intro result to the Handler as message 1028, carrying the result in obj. A
 * null result sends nothing, and onNoData drops the status, so the handler gets no signal on
 * failure.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class CategoryReqMoreDetailIntroListener implements DataProvider.DataListener {

	private Handler mHandler;

	public CategoryReqMoreDetailIntroListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.categoryReqMoreIntro != null) {
			Message msg = Message.obtain();
			msg.what = 1028;
			msg.obj = dataHolder.categoryReqMoreIntro;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onNoData(int status) {

	}

}
