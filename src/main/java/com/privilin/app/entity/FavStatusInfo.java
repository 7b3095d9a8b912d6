/*
 * Favourite status entry: id is an int, 0 when missing, and type is text.
 */
package com.privilin.app.entity;

public class FavStatusInfo {

	private int id;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
