/*
 * Serializable playlist of GeneralBaseData entries with a cursor, playIndex, that the getters read
 * and the set methods move. An out-of-range cursor is reset to 0 on read. Next and previous
 * lookups return null past either end. Forward moves wrap only while DetailPlayerActivity.isLoop
 * is set.
 */
package com.branobex.childhood.player;

import com.branobex.childhood.fragment.DetailPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseListData implements Serializable {
	
	public ArrayList<GeneralBaseData> mList;
	public int playIndex;  //当前播放位置
	
	public int type;
	
	public BaseListData() {
		mList = new ArrayList<GeneralBaseData>();
		playIndex = 0;
	}
	
	/**
	 * Returns null only when the list is empty; e.g. playIndex 5 on a 3-item list is reset to 0
	 * and item 0 is returned.
	 */
	public GeneralBaseData getCurPlayData() {
		GeneralBaseData data = null;
		if (playIndex >= 0 && playIndex < mList.size()) {	
			data = mList.get(playIndex);
		} else if (mList.size() > 0) {
			playIndex = 0;
			data = mList.get(playIndex);
		}
		return data;
	}
	
	public GeneralBaseData getNextPlayData()
	{
		int index = playIndex + 1;
		GeneralBaseData data = null;
		if (index >= 0 && index < mList.size()) {
			data = mList.get(index);
		}
		
		return data;
	}
	
	/**
	 * Linear search by equals: returns the first match, or -1 when absent.
	 */
	public int getPlayIndex(GeneralBaseData data)
	{
		int pos = -1;
		for (int i = 0; i < mList.size(); ++i)
		{
			if (mList.get(i).equals(data)) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	public GeneralBaseData getPrePlayData()
	{
		int index = playIndex - 1;
		GeneralBaseData data = null;
		if (index >= 0 && index < mList.size()) {			
			data = mList.get(index);
		}
		return data;
	}

	public void setPlayIndex(int idx) {
		playIndex = idx;
	}
	
	/**
	 * With isLoop on, the last index wraps to 0. Otherwise the index simply grows, e.g. 2 on a
	 * 3-item list becomes 3, and getCurPlayData then falls back to 0.
	 */
	public void  setNextPlayIndex()
	{
		if(DetailPlayerActivity.isLoop){
			if(playIndex==mList.size()-1){
				playIndex = 0;
			}else{
				if (playIndex >= 0 && playIndex < mList.size()) {
				}
				playIndex++;
			}
		}else{
			if (playIndex >= 0 && playIndex < mList.size()) {
			}
			playIndex++;
		}
		
		
	}
	
	/**
	 * Wraps from 0 to the last index; on an empty list 0 becomes -1. A negative index is left
	 * unchanged.
	 */
	public void setBeforePlayIndex() {
		if(playIndex>0){
		playIndex=playIndex-1;
		}else if(playIndex==0){
			playIndex=mList.size()-1;
		}
	}

	public int getPlayListSize() {
		return mList.size();
	}

	public int getPlayIndex() {
		return playIndex;
	}
}
