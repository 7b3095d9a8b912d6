/*
 * Paged "more" result holding type, count and a RadioInfo list. JsonDataFactory.fillMoreList fills
 * it, and fills subtypes such as HitShowDetailList through the same code.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CategoryRequestMoreList {

	private String type;
	private int count;
	private ArrayList<RadioInfo> radioList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<RadioInfo> getRadioList() {
		return radioList;
	}

	public void setRadioList(ArrayList<RadioInfo> radioList) {
		this.radioList = radioList;
	}
}
