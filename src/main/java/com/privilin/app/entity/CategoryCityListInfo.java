/*
 * City name with a public list of sub-city channels, which getSubCityList returns by reference.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

/**
 * 城市及其电台
 */
public class CategoryCityListInfo {

	private String name;
	public ArrayList<CategorySubCityModelInfo> childModels;

	public String getName() {
		return name;
	}

	public ArrayList<CategorySubCityModelInfo> getSubCityList() {
		return childModels;
	}
}
