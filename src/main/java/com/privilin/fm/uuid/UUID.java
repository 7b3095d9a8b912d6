/*
 * Builds a check value from the guid of the passed uuid, not of this instance, joined with the
 * package name and handed to HomeProgramList.md5.
 */
package com.privilin.fm.uuid;

import android.content.Context;

import com.privilin.fm.widget.HomeProgramList;

/**
 * 请求校验值：由 guid 与包名算出
 */
public class UUID {

	private String guid;

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String nativeGuidCal(Context context, UUID uuid) {
		return HomeProgramList.md5(uuid.guid + context.getPackageName());
	}
}
