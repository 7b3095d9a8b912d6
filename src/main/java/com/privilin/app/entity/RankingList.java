/*
 * One ranking board as parsed by JsonDataFactory.RANKING (name, moreUrl and a RadioInfo list),
 * plus public adapter and ListView fields that parsing does not touch.
 */
package com.privilin.app.entity;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 一个排行榜
 */
public class RankingList {

	private String name;
	private String moreUrl;
	private ArrayList<RadioInfo> radioList;
	/**
	 * Both this and listView stay null after parsing until something assigns them.
	 */
	public BaseAdapter rankAdapter;
	public ListView listView;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public ArrayList<RadioInfo> getRadioList() {
		return radioList;
	}

	public void setRadioList(ArrayList<RadioInfo> radioList) {
		this.radioList = radioList;
	}
}
