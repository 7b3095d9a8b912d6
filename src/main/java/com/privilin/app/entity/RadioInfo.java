/*
 * Main Serializable media entry: JsonDataFactory parses its program, album and station lists into
 * RadioInfo with the RADIO parser. String fields arrive as empty strings when absent, except
 * downloadUrl, which stays null. The two PlayUrlItem lists hold further serializable items, so the
 * whole object graph can pass through Java serialization or ObjectUtils.copyObject.
 */
package com.privilin.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioInfo implements Serializable {

	/**
	 * Fixed stream class id; if it changes, earlier serialized instances fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Parsed with optInt, so a missing or non-numeric id becomes 0.
	 */
	private int id;
	private String name;
	private String recommed;
	private String type;
	private String imgUrl;
	private String introduction;
	/**
	 * Stored as text: a numeric JSON value such as 1200 is kept as "1200".
	 */
	private String playCount;
	private String playLength;
	private String albumListUrl;
	private String albumIntroductionUrl;
	private String albumDetailImgUrl;
	private String radioBillUrl;
	private String currentPlay;
	private String currentPlayTime;
	/**
	 * May be null, because the parser keeps a missing key or a JSON null as null rather than an
	 * empty string; check it before use.
	 */
	private String downloadUrl;
	/**
	 * An int here, unlike the string programId in GeneralBaseData. Missing or non-numeric values
	 * parse to 0.
	 */
	private int programId;
	/**
	 * optBoolean gives false when the key is missing; the strings "true" and "false" are also
	 * accepted.
	 */
	private boolean collect;
	/**
	 * Text even when the JSON holds a number.
	 */
	private String price_index_id;
	/**
	 * Read the same way as collect, defaulting to false.
	 */
	private boolean is_payorder;
	/**
	 * Both lists are empty, not null, after parsing, and array entries that are not JSON objects
	 * are dropped.
	 */
	private ArrayList<PlayUrlItem> albumUrlList;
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

	public String getRecommed() {
		return recommed;
	}

	public void setRecommed(String recommed) {
		this.recommed = recommed;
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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getPlayLength() {
		return playLength;
	}

	public void setPlayLength(String playLength) {
		this.playLength = playLength;
	}

	public String getAlbumListUrl() {
		return albumListUrl;
	}

	public void setAlbumListUrl(String albumListUrl) {
		this.albumListUrl = albumListUrl;
	}

	public String getAlbumIntroductionUrl() {
		return albumIntroductionUrl;
	}

	public void setAlbumIntroductionUrl(String albumIntroductionUrl) {
		this.albumIntroductionUrl = albumIntroductionUrl;
	}

	public String getAlbumDetailImgUrl() {
		return albumDetailImgUrl;
	}

	public void setAlbumDetailImgUrl(String albumDetailImgUrl) {
		this.albumDetailImgUrl = albumDetailImgUrl;
	}

	public String getRadioBillUrl() {
		return radioBillUrl;
	}

	public void setRadioBillUrl(String radioBillUrl) {
		this.radioBillUrl = radioBillUrl;
	}

	public String getCurrentPlay() {
		return currentPlay;
	}

	public void setCurrentPlay(String currentPlay) {
		this.currentPlay = currentPlay;
	}

	public String getCurrentPlayTime() {
		return currentPlayTime;
	}

	public void setCurrentPlayTime(String currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public String getPrice_index_id() {
		return price_index_id;
	}

	public void setPrice_index_id(String price_index_id) {
		this.price_index_id = price_index_id;
	}

	public boolean isIs_payorder() {
		return is_payorder;
	}

	public void setIs_payorder(boolean is_payorder) {
		this.is_payorder = is_payorder;
	}

	public ArrayList<PlayUrlItem> getAlbumUrlList() {
		return albumUrlList;
	}

	public void setAlbumUrlList(ArrayList<PlayUrlItem> albumUrlList) {
		this.albumUrlList = albumUrlList;
	}

	public ArrayList<PlayUrlItem> getPlayUrlList() {
		return playUrlList;
	}

	public void setPlayUrlList(ArrayList<PlayUrlItem> playUrlList) {
		this.playUrlList = playUrlList;
	}
}
