/*
 * Paged list result built by JsonDataFactory.HOME_MORE: count as an int and RadioInfo items from
 * radioList.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class HomeMoreInfo {

	private int count;
	private ArrayList<RadioInfo> radioList;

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
