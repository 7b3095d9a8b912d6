/*
 * Grouped station list filled by JsonDataFactory.COMM: categoryName as text, plus RadioInfo items
 * from the categoryList array, which is an empty list rather than null after parsing.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CategoryCommList {

	private String categoryName;
	private ArrayList<RadioInfo> categoryList;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<RadioInfo> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<RadioInfo> categoryList) {
		this.categoryList = categoryList;
	}
}
