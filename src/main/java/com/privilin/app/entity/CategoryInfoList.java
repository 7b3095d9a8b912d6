/*
 * One section of the category home page. JsonDataFactory.CATEGORY_INFO_LIST reads categoryType as
 * an int (0 when missing or not numeric), categoryName as text, and categoryList as CategoryInfo
 * items.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class CategoryInfoList {

	private int categoryType;
	private String categoryName;
	private ArrayList<CategoryInfo> categoryList;

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<CategoryInfo> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<CategoryInfo> categoryList) {
		this.categoryList = categoryList;
	}
}
