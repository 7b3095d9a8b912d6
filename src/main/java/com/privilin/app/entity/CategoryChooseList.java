/*
 * Named group of filter options. JsonDataFactory.CHOOSE_LIST sets chooseName and builds
 * categoryList from the JSON categoryList array with CHOOSE.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CategoryChooseList {

	private String chooseName;
	private ArrayList<CategoryChooseInfo> categoryList;

	public String getChooseName() {
		return chooseName;
	}

	public void setChooseName(String chooseName) {
		this.chooseName = chooseName;
	}

	public ArrayList<CategoryChooseInfo> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<CategoryChooseInfo> categoryList) {
		this.categoryList = categoryList;
	}
}
