/*
 * Province name and its proUrl, both empty strings when the parsed JSON lacks them.
 */
package com.privilin.app.entity;

public class Province {

	private String name;
	private String proUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProUrl() {
		return proUrl;
	}

	public void setProUrl(String proUrl) {
		this.proUrl = proUrl;
	}
}
