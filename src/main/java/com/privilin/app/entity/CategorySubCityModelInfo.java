/*
 * Channel name and URL with getters only and no setters.
 */
package com.privilin.app.entity;

public class CategorySubCityModelInfo {

	private String channelName;
	private String channelUrl;

	public String getChannelName() {
		return channelName;
	}

	public String getChannelUrl() {
		return channelUrl;
	}
}
