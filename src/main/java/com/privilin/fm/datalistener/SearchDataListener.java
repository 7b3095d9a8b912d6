/*
 * Forwards search results to a search fragment's handler. Each entry of the data holder's search
 * map becomes one message, with the key as what and the value as obj.
 */
package com.privilin.fm.datalistener;

import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.branobex.childhood.fragment.SearchFragment;

import java.util.HashMap;

public class SearchDataListener implements DataProvider.DataListener {

	private SearchFragment searchFragment;

	public SearchDataListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		// Anything other than a non-empty HashMap, null included, sends nothing. HashMap iteration
		// order is unspecified, so messages do not arrive in key order.
		if (dataHolder.SearchDataList instanceof HashMap
				&& ((HashMap) dataHolder.SearchDataList).size() > 0) {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Object> data = (HashMap<Integer, Object>) dataHolder.SearchDataList;
			for (Integer key : data.keySet()) {
				Message msg = Message.obtain();
				msg.what = key;
				msg.obj = data.get(key);
				searchFragment.mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onNoData(int reason) {

	}
}
