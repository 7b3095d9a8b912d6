/*
 * Sends categoryAlbumList to the Handler as message 1032 when it is non-null, including an empty
 * list. The same field also goes out as 1029 and 1030 from sibling listeners, so the handler must
 * branch on what.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class CategoryReqMoreDetailListOrderListener implements DataProvider.DataListener {

	private Handler mHandler;

	public CategoryReqMoreDetailListOrderListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.categoryAlbumList != null) {
			Message msg = Message.obtain();
			msg.what = 1032;
			msg.obj = dataHolder.categoryAlbumList;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onNoData(int status) {

	}

}
