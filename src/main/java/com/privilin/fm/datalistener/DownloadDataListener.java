/*
 * Forwards each entry of the holder's SearchDataList map to the download layout's handler, with
 * the key as what and the value as obj. A non-HashMap value or an empty map sends nothing.
 */
package com.privilin.fm.datalistener;

import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.fm.widget.DownloadCommonPageLayout;

import java.util.HashMap;

public class DownloadDataListener implements DataProvider.DataListener {

	/**
	 * The layout's mHandler is read again on each send, so the layout must have it set before data
	 * arrives.
	 */
	DownloadCommonPageLayout downloadLayout;

	public DownloadDataListener(DownloadCommonPageLayout downloadLayout) {
		this.downloadLayout = downloadLayout;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.SearchDataList instanceof HashMap<?, ?>
				&& ((HashMap<?, ?>) dataHolder.SearchDataList).size() > 0) {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Object> commonDataList = (HashMap<Integer, Object>) dataHolder.SearchDataList;
			// HashMap order is unspecified, so the messages can reach the handler in any key
			// order.
			for (Integer key : commonDataList.keySet()) {
				Message msg = Message.obtain();
				msg.what = key;
				msg.obj = commonDataList.get(key);
				downloadLayout.mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
