/*
 * Album home section filled by JsonDataFactory.ALBUM, which reads only the categoryList array as
 * RadioInfo items.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class AlbumList {

	private ArrayList<RadioInfo> categoryList;

	public ArrayList<RadioInfo> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<RadioInfo> categoryList) {
		this.categoryList = categoryList;
	}
}
