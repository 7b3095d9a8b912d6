/*
 * Parcelable holder for a playable stream: a url, a play type int with three named constants, live
 * channel details, and protocol and address fields. Only the first eight fields cross a Parcel.
 * The m_ fields and the ordering flag are never written and come back at their defaults after
 * unparcelling.
 */
package com.branobex.childhood.player;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayEngineData implements Parcelable {
	public String url_t = "";
	public int playType_t;
	public static final int DEAMND_TYPE = 1;
	public static final int LIVE_TYPE = 2;
	public static final int RECORD_TYPE = 3;
	
	public String live_Channel_Name = "";
	public String live_Channel_EnName = "";
	public String live_Channel_ID = "";
	public String live_Channel_Logo;
	public String live_Channel_RecordPath = "";
	public String duration;
	
	public boolean m_OrderByProtocol = false;
	public String m_protocol = "";// 播放协议
	public String m_host = "";// 媒体服务器地址
	public String m_port = "";// 端口
	public String m_appPath = "";// 应用服务器路径
	public String m_path = "";// 媒体名称
	public String m_playPara = "";// 播放参数
	public String m_address = "";// 点播播放地址
	
	
	
	public String m_shoutcastUrl = "";// shoutcast播放地址

	
	public String m_tcUrl = "";// 播放地址

	public PlayEngineData() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
	 * mirrored here and in CREATOR.
	 */
	public PlayEngineData(Parcel p) {
		url_t = p.readString();
		playType_t = p.readInt();
		
		live_Channel_Name = p.readString();
		live_Channel_EnName = p.readString();
		live_Channel_ID = p.readString();
		live_Channel_Logo = p.readString();
		live_Channel_RecordPath = p.readString();
		duration = p.readString();
	}

	/**
	 * Rebuilds the object field by field rather than through the Parcel constructor, so the read
	 * order is duplicated and must stay in step with writeToParcel.
	 */
	public static final Parcelable.Creator<PlayEngineData> CREATOR = new Parcelable.Creator<PlayEngineData>() {

		@Override
		public PlayEngineData createFromParcel(Parcel source) {

			PlayEngineData data = new PlayEngineData();
			data.url_t = source.readString();
			data.playType_t = source.readInt();
			data.live_Channel_Name = source.readString();
			data.live_Channel_EnName = source.readString();
			data.live_Channel_ID = source.readString();
			data.live_Channel_Logo = source.readString();
			data.live_Channel_RecordPath = source.readString();
			data.duration = source.readString();
			return data;
		}

		@Override
		public PlayEngineData[] newArray(int size) {

			return new PlayEngineData[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Writes url, type, then the six channel strings; an unset string such as
		// live_Channel_Logo or duration is written as null and read back as null.
		dest.writeString(url_t);
		dest.writeInt(playType_t);
		
		dest.writeString(live_Channel_Name);
		dest.writeString(live_Channel_EnName);
		dest.writeString(live_Channel_ID);
		dest.writeString(live_Channel_Logo);
		dest.writeString(live_Channel_RecordPath);
		dest.writeString(duration);
	}

	
	
}
