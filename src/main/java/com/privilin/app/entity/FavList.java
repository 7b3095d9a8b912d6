/*
 * One page of favourites. totalPage is text because JsonDataFactory.FAV converts the parsed int,
 * so a missing value becomes "0".
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class FavList {

	private String totalPage;
	private ArrayList<RadioInfo> radioList;

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<RadioInfo> getRadioList() {
		return radioList;
	}

	public void setRadioList(ArrayList<RadioInfo> radioList) {
		this.radioList = radioList;
	}
}
