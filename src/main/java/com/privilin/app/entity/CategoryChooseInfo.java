/*
 * One filter option with a name and a detail URL, filled by JsonDataFactory.CHOOSE from keys of
 * the same names.
 */
package com.privilin.app.entity;

public class CategoryChooseInfo {

	private String name;
	private String detailUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
