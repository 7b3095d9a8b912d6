/*
 * One program schedule entry built by JsonDataFactory.PLAY_CARD. id is an int, the other scalar
 * fields are strings that are empty when missing, and playUrlList holds PlayUrlItem entries read
 * from the JSON array of the same name.
 */
package com.privilin.app.entity;

import java.util.ArrayList;

public class PlayCardInfo {

	private int id;
	private String name;
	private String channleId;
	private String htData;
	private String playTimeStart;
	private String playTimeEnd;
	/**
	 * Empty rather than null after parsing when the array is missing, so it can be iterated
	 * without a null check.
	 */
	private ArrayList<PlayUrlItem> playUrlList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannleId() {
		return channleId;
	}

	public void setChannleId(String channleId) {
		this.channleId = channleId;
	}

	public String getHtData() {
		return htData;
	}

	public void setHtData(String htData) {
		this.htData = htData;
	}

	public String getPlayTimeStart() {
		return playTimeStart;
	}

	public void setPlayTimeStart(String playTimeStart) {
		this.playTimeStart = playTimeStart;
	}

	public String getPlayTimeEnd() {
		return playTimeEnd;
	}

	public void setPlayTimeEnd(String playTimeEnd) {
		this.playTimeEnd = playTimeEnd;
	}

	public ArrayList<PlayUrlItem> getPlayUrlList() {
		return playUrlList;
	}

	public void setPlayUrlList(ArrayList<PlayUrlItem> playUrlList) {
		this.playUrlList = playUrlList;
	}
}
