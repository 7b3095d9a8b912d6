/*
 * Sends categoryReqMoreList to the Handler as message 1031 when it is non-null, including an empty
 * list. CategoryRequestMoreDataListener sends the same field as 1027, so the handler distinguishes
 * them only by what.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class CategoryRequestMoreDataNewListener implements DataProvider.DataListener {

	private Handler mHandler;

	public CategoryRequestMoreDataNewListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.categoryReqMoreList != null) {
			Message msg = Message.obtain();
			msg.what = 1031;
			msg.obj = dataHolder.categoryReqMoreList;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
