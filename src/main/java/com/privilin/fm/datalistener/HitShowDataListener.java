/*
 * Sends hitShowList to the Handler as message 1022 only when it is non-null and non-empty. An
 * empty result posts nothing, so the handler cannot tell it from a failure.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

public class HitShowDataListener implements DataProvider.DataListener {

	private Handler mHandler;

	public HitShowDataListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.hitShowList != null
				&& dataHolder.hitShowList.size() > 0) {
			Message msg = Message.obtain();
			msg.what = 1022;
			msg.obj = dataHolder.hitShowList;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onNoData(int status) {

	}

}
