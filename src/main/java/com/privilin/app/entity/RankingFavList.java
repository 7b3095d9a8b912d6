/*
 * Favourite status result. JsonDataFactory.getRankFavList fills cate and a FavStatusInfo list, and
 * getFavFlag uses the list's size to decide whether the item is collected.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class RankingFavList {

	private String cate;
	private ArrayList<FavStatusInfo> favStatusList;

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public ArrayList<FavStatusInfo> getFavStatusList() {
		return favStatusList;
	}

	public void setFavStatusList(ArrayList<FavStatusInfo> favStatusList) {
		this.favStatusList = favStatusList;
	}
}
