/*
 * Search term and its time, both stored as strings.
 */
package com.privilin.app.entity;

public class SearchHistoryInfo {

	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
