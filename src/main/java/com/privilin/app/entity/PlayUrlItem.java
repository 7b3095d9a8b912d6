/*
 * Serializable id and URL pair. It is used inside the RadioInfo and GeneralBaseData lists, so
 * those objects can be serialized with their contents.
 */
package com.privilin.app.entity;

import java.io.Serializable;

public class PlayUrlItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
