/*
 * Serializable category entry with only string fields. JsonDataFactory.CATEGORY fills each field
 * from the key of the same name, so absent keys give empty strings and numbers arrive as text; for
 * example, id 7 becomes "7".
 */
package com.privilin.app.entity;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

	/**
	 * Fixed stream class id, so serialized instances stay readable after this class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String catID;
	private String name;
	private String type;
	private String imgUrl;
	private String detailUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatID() {
		return catID;
	}

	public void setCatID(String catID) {
		this.catID = catID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
