/*
 * Ranking category name and URL that can be passed through a Parcel. writeToParcel and CREATOR
 * must keep the same field order, catName then catUrl, or the two values come back swapped.
 */
package com.privilin.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜分类，传给全部排行界面
 */
public class RankingCatInfo implements Parcelable {

	private String catName;
	private String catUrl;

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatUrl() {
		return catUrl;
	}

	public void setCatUrl(String catUrl) {
		this.catUrl = catUrl;
	}

	@Override
	public int describeContents() {
		// 0 declares that no file descriptors are stored in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catName);
		dest.writeString(catUrl);
	}

	/**
	 * Android finds this by the exact name CREATOR, so it must stay public static final.
	 */
	public static final Parcelable.Creator<RankingCatInfo> CREATOR = new Parcelable.Creator<RankingCatInfo>() {

		@Override
		public RankingCatInfo createFromParcel(Parcel source) {
			RankingCatInfo info = new RankingCatInfo();
			info.catName = source.readString();
			info.catUrl = source.readString();
			return info;
		}

		@Override
		public RankingCatInfo[] newArray(int size) {
			return new RankingCatInfo[size];
		}
	};
}
