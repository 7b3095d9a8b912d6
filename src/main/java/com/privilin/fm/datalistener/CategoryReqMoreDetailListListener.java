/*
 * Sends categoryAlbumList to the Handler as message 1029 when it is non-null, including an empty
 * list. The New and Order listeners send the same field under 1030 and 1032, so the handler tells
 * them apart only by what.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class CategoryReqMoreDetailListListener implements DataProvider.DataListener {

	private Handler mHandler;

	public CategoryReqMoreDetailListListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.categoryAlbumList != null) {
			Message msg = Message.obtain();
			msg.what = 1029;
			msg.obj = dataHolder.categoryAlbumList;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onNoData(int status) {

	}

}
