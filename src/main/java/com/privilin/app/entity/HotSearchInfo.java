/*
 * One hot search term, read from the JSON name key.
 */
package com.privilin.app.entity;

public class HotSearchInfo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
