/*
 * Home page section. JsonDataFactory.CATEGORY_RADIO sets indexType (0 when absent), title,
 * moreContent, and a RadioInfo list from radioInfos. After parsing, missing strings are empty and
 * the list is not null.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CategoryRadioInfo {

	private int indexType;
	private String title;
	private String moreContent;
	private ArrayList<RadioInfo> radioInfos;

	public int getIndexType() {
		return indexType;
	}

	public void setIndexType(int indexType) {
		this.indexType = indexType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoreContent() {
		return moreContent;
	}

	public void setMoreContent(String moreContent) {
		this.moreContent = moreContent;
	}

	public ArrayList<RadioInfo> getRadioInfos() {
		return radioInfos;
	}

	public void setRadioInfos(ArrayList<RadioInfo> radioInfos) {
		this.radioInfos = radioInfos;
	}
}
