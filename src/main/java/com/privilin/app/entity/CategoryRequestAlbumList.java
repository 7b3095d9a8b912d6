/*
 * Paged album program result. JsonDataFactory.getCategoryReqAlbumList reads count and order as
 * ints, each 0 when absent, and reads radioList as RadioInfo items.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CategoryRequestAlbumList {

	private int count;
	private int order;
	private ArrayList<RadioInfo> radioList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public ArrayList<RadioInfo> getRadioList() {
		return radioList;
	}

	public void setRadioList(ArrayList<RadioInfo> radioList) {
		this.radioList = radioList;
	}
}
