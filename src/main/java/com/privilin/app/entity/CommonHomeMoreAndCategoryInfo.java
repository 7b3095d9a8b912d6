/*
 * Section of a second-level category page. JsonDataFactory.COMMON fills cateType, titleName and
 * moreUrl as strings, empty when missing or null, and fills radioInfos as RadioInfo items.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CommonHomeMoreAndCategoryInfo {

	private String cateType;
	private String titleName;
	private String moreUrl;
	private ArrayList<RadioInfo> radioInfos;

	public String getCateType() {
		return cateType;
	}

	public void setCateType(String cateType) {
		this.cateType = cateType;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public ArrayList<RadioInfo> getRadioInfos() {
		return radioInfos;
	}

	public void setRadioInfos(ArrayList<RadioInfo> radioInfos) {
		this.radioInfos = radioInfos;
	}
}
