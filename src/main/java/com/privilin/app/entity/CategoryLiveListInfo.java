/*
 * Region in the live listing. JsonDataFactory.LIVE_CITY assigns childModels directly from the JSON
 * subCityList array, because the class has no setter for it.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

/**
 * 直播分类中的一个地区及其频道
 */
public class CategoryLiveListInfo {

	private String name;
	public ArrayList<RadioInfo> childModels;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<RadioInfo> getSubCityList() {
		return childModels;
	}
}
