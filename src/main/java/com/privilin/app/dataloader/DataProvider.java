/*
 * Single entry point that issues GET and POST requests, creating a DataHolder per call so the
 * response is parsed by type and reported to the caller's DataListener. The GET overloads all
 * funnel into the six-argument form, which passes the url straight to HttpRequestionFactory. POST
 * first builds a URL-encoded body from device and app identifiers, then appends the caller's
 * parameters.
 */
package com.privilin.app.dataloader;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.privilin.app.dataloader.net.HttpRequestionFactory;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.uuid.UUID;

import java.util.HashMap;
import java.util.Iterator;

public class DataProvider {

	/**
	 * Created lazily by getInstance on its first call and reused afterwards.
	 */
	private static DataProvider instance;
	/**
	 * Reset at the start of each POST and appended to by getHashMapValue, so the system parameters
	 * and the caller's parameters end up in one body.
	 */
	private StringBuffer stringBuffer;

	private DataProvider() {

	}

	/**
	 * 数据通知
	 */
	public interface DataListener {
		public void onDataReady(DataHolder dataHolder);

		public void onNoData(int type);
	}

	/**
	 * 单例
	 */
	public static DataProvider getInstance() {
		if (instance == null) {
			instance = new DataProvider();
		}
		return instance;
	}

	/**
	 * GET模式默认调用
	 * 
	 * @param context
	 * @param url
	 * @param dataListener
	 * @param type
	 */
	public void getDataWithContext(Context context, String url,
			DataListener dataListener, int type) {
		getDataWithContext(context, url, dataListener, type, true);
	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param dataListener
	 * @param type
	 * @param isCache
	 */
	public void getDataWithContext(Context context, String url,
			DataListener dataListener, int type, boolean isCache) {
		getDataWithContext(context, url, dataListener, type, isCache, 0);
	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param dataListener
	 * @param type
	 * @param isCache
	 * @param time
	 */
	public void getDataWithContext(Context context, String url,
			DataListener dataListener, int type, boolean isCache, long time) {

		// isCache and time are not passed on, so every GET goes out the same way.
		DataHolder holder = new DataHolder(this, dataListener, type);
		HttpRequestionFactory.getString(url, holder, "GET", null, context);
	}

	/**
	 * POST模式调用
	 * 
	 * @param context
	 * @param url
	 * @param dataListener
	 * @param type
	 * @param params
	 */
	public void postDataWithContext(Context context, String url,
			DataListener dataListener, int type, HashMap<String, String> params) {

		stringBuffer = new StringBuffer();

		// 系统赋给特定值
		HashMap<String, String> hashMap = new HashMap<String, String>();

		String guid = SystemUtils.getGuid();

		String appId = SystemUtils.getMetaAppId(context);
		String projectId = SystemUtils.getMetaProjectId(context);

		// Joins guid, app id and project id with underscores, then Base64-encodes the result
		// without line breaks. The encoded value seeds UUID to compute the "hash" parameter.
		String guidId = guid + "_" + appId + "_" + projectId;
		guidId = Base64.encodeToString(guidId.trim().getBytes(),
				Base64.NO_WRAP);

		// hash值
		UUID uuid = new UUID();
		uuid.setGuid(guidId);
		String nativeId = uuid.nativeGuidCal(context, uuid);

		hashMap.put("project_id", projectId);
		hashMap.put("app_id", appId);
		hashMap.put("GUID", guid);
		hashMap.put("hash", nativeId);
		hashMap.put("sn", SystemUtils.getMd5UniqueID(context));

		// 拼接key,value值
		stringBuffer = getHashMapValue(hashMap);

		// 追加hashMap的值
		stringBuffer = getHashMapValue(params);

		// Drops the trailing "&". The five system entries guarantee the buffer is non-empty, so
		// length() - 1 is at least zero.
		byte[] entrBytes = stringBuffer.substring(0,
				stringBuffer.length() - 1).getBytes();

		DataHolder holder = new DataHolder(this, dataListener, type);
		HttpRequestionFactory.getString(url, holder, "POST", entrBytes,
				context);
	}

	/**
	 * Appends key=value& for every entry, with the value passed through Uri.encode; for example,
	 * {a: "1 2"} adds "a=1%202&". A null or empty map appends nothing and returns the buffer
	 * unchanged.
	 */
	private StringBuffer getHashMapValue(HashMap<String, String> params) {

		if (params != null && params.size() > 0) {
			Iterator<String> item = params.keySet().iterator();

			while (item.hasNext()) {
				String key = item.next();
				stringBuffer.append(key);
				stringBuffer.append("=");
				stringBuffer.append(Uri.encode(params.get(key)));
				stringBuffer.append("&");
			}
		}

		return stringBuffer;

	}

}
