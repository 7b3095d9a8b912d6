/*
 * Forwards each entry of the holder's HomeDataList map to the given handler as one Message, with
 * the map key as what and the value as obj. Data that is not a HashMap, or an empty map, sends
 * nothing, and onNoData ignores the status.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.branobex.childhood.fragment.HomeFragment;

import java.util.HashMap;

public class HomeDataListener implements DataProvider.DataListener {
	private HomeFragment homeFragment;
	private Handler handler;

	public HomeDataListener(HomeFragment homeFragment,Handler handler) {
		this.homeFragment = homeFragment;
		this.handler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.HomeDataList instanceof HashMap<?, ?>
				&& ((HashMap<?, ?>) dataHolder.HomeDataList).size() > 0) {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Object> commonDataList = (HashMap<Integer, Object>) dataHolder.HomeDataList;
			// One message is sent per key, in HashMap iteration order, which is unspecified. For
			// example, keys 3 and 7 may arrive as 7 then 3.
			for (Integer key : commonDataList.keySet()) {
				Message msg = Message.obtain();
				msg.what = key;
				msg.obj = commonDataList.get(key);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
