/*
 * One playlist entry kept as public fields with a few getters. It is Serializable, as are the
 * PlayUrlItem elements of albumUrlList, so ObjectUtils.copyObject can deep-copy it.
 */
package com.branobex.childhood.player;

import com.privilin.app.entity.PlayUrlItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放列表中的一项
 */
public class GeneralBaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url;
	public String name;
	public String albumName;
	public String id;
	/**
	 * Starts as an empty string, so getProgramId returns a non-null value unless null is assigned.
	 */
	public String programId = "";
	public int type;
	public boolean collect;
	public String downloadUrl;
	public String introduction;
	public String currentPlay;
	public String currentPlayTime;
	// 直播节目单、专辑节目列表、专辑简介的地址
	public String indexLiveBillUrl;
	public String programBillUrl;
	public String albumIntroUrl;
	public ArrayList<PlayUrlItem> albumUrlList;

	public int getType() {
		return type;
	}

	public boolean isCollect() {
		return collect;
	}

	public String getProgramId() {
		return programId;
	}
}
