/*
 * Forwards each entry of the loader's common data map to a Handler as one Message, with the map
 * key as what and the value as obj. Data that is not a HashMap, or an empty map, sends nothing,
 * and onNoData ignores the status.
 */
package com.privilin.fm.datalistener;

import android.os.Handler;
import android.os.Message;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;

import java.util.HashMap;

/**
 * @Title: JSON请求数据, 为数据准备提供接口。
 */
public class CategoryProvinceDataListener implements DataProvider.DataListener {

	private Handler mHandler;

	public CategoryProvinceDataListener(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		if (dataHolder.commonDataList instanceof HashMap<?, ?>
				&& ((HashMap<?, ?>) dataHolder.commonDataList).size() > 0) {
			@SuppressWarnings("unchecked")
			HashMap<Integer, Object> commonDataList = (HashMap<Integer, Object>) dataHolder.commonDataList;
			// One message per key; HashMap iteration order is unspecified, so the handler must not
			// depend on the order in which messages arrive.
			for (Integer key : commonDataList.keySet()) {
				Message msg = Message.obtain();
				msg.what = key;
				msg.obj = commonDataList.get(key);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
