/*
 * Static entry points that turn a RadioInfo into a BaseListData playlist and hand it to the
 * PlayManager singleton, plus thin next/previous wrappers. Each play method builds the list with
 * its own setter and copies the item's price settings into Configuration globals. It then stops
 * current playback and starts the new list unless the wifi-only preference is on without wifi.
 * Last, it records the item in the look-history provider. getCurPlayData maps the current entry
 * back into a RadioInfo, which play uses to decide whether to switch on
 * DetailPlayerActivity.isLoop.
 */
package com.branobex.childhood.player;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.privilin.app.entity.PlayUrlItem;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.CommUtils;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.database.RadioEntity;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.DetailPlayerActivity;

public class FmPlayerManager {

	/**
	 * While looping is off, compares the new item with the one now playing to decide whether to
	 * turn DetailPlayerActivity.isLoop on; the flag is set false here only for type "6".
	 */
	public static void play(RadioInfo radiInfo, Context context) {
		if(radiInfo!=null){
			if(!DetailPlayerActivity.isLoop){
				RadioInfo curPlayInfo = getCurPlayData();
				// For type "4", looping turns on when the current item is also type "4" with a
				// different id. For another current type with a nonzero id, it turns on when the
				// first entry of the current album list differs in id from the new item's first
				// album entry. That entry must exist.
				if(radiInfo.getType().equals("4")){
					if(radiInfo.getType().equals(curPlayInfo.getType())){
						if(radiInfo.getId()!=curPlayInfo.getId()){
							DetailPlayerActivity.isLoop=true;
						}
					}else{
						if(curPlayInfo.getId()!=0){
							if(curPlayInfo.getAlbumUrlList()!=null){
								for (int i = 0; i < curPlayInfo.getAlbumUrlList().size(); i++) {
									
									if(radiInfo.getAlbumUrlList().get(0).getId()!=curPlayInfo.getAlbumUrlList().get(i).getId()){
										
										DetailPlayerActivity.isLoop=true;
									}else{
										break;
									}
								}
							}
						}
					}
					
				}else if(radiInfo.getType().equals("5")){
					// For type "5", looping turns on when the new item's id is absent from the
					// current album list's ids; a current id of 0 skips the check.
					if(curPlayInfo.getId()!=0){
						if(curPlayInfo.getAlbumUrlList()!=null){
							boolean isExist=false;
							for (int i = 0; i < curPlayInfo.getAlbumUrlList().size(); i++) {
								if(radiInfo.getId()==curPlayInfo.getAlbumUrlList().get(i).getId()){
									isExist=true;
									break;
								}
							}
							if(!isExist){
								DetailPlayerActivity.isLoop=true;
							}
						}
					}
				}else if(radiInfo.getType().equals("6")){
					DetailPlayerActivity.isLoop=false;
				}
			}
			// A fresh list starts at playIndex 0; setPlayData may move it to the entry that
			// matches the item id.
			BaseListData dataList = new BaseListData();
			setPlayData(radiInfo, dataList);
			setPayOrder(radiInfo);
			PlayManager.getInstance().stop();
			// With the wifi-only preference on and no wifi, old playback is still stopped and
			// history still saved, but nothing new starts.
			if(isWifiPlayingOnly()){
				if(Helpers.isWifiNetworkConnection(context)){
					PlayManager.getInstance().play(dataList, context);
				}
			}else{
				PlayManager.getInstance().play(dataList, context);
			}
			
			saveLookHistory(radiInfo);
		}
	}
	
	/**
	 * Builds a two-entry list from one item. Entry 0 uses the given urlItem's url and entry 1 the
	 * item's first play url.
	 */
	public static void backListenerPlay(RadioInfo radiInfo, Context context,PlayUrlItem urlItem) {
		if(radiInfo!=null){
			BaseListData dataList = new BaseListData();
			setBackPlayData(radiInfo, dataList,urlItem);
			setPayOrder(radiInfo);
			PlayManager.getInstance().stop();
			if(isWifiPlayingOnly()){
				if(Helpers.isWifiNetworkConnection(context)){
					PlayManager.getInstance().play(dataList, context);
				}
			}else{
				PlayManager.getInstance().play(dataList, context);
			}
			
			saveLookHistory(radiInfo);
		}
	}
	
	/**
	 * Plays a single downloaded entry, so next and previous lookups on this list return null.
	 */
	public static void downloadPlay(RadioInfo radiInfo, Context context,String type) {
		if(radiInfo!=null){
			BaseListData dataList = new BaseListData();
			setDownloadPlayData(radiInfo, dataList,type);
			setPayOrder(radiInfo);
			PlayManager.getInstance().stop();
			if(isWifiPlayingOnly()){
				if(Helpers.isWifiNetworkConnection(context)){
					PlayManager.getInstance().play(dataList, context);
				}
			}else{
				PlayManager.getInstance().play(dataList, context);
			}
			
			saveLookHistory(radiInfo);
		}
		
	}
	
	// 付费专辑的订购检查跟着正在播的：没有价格的按免费
	private static void setPayOrder(RadioInfo radiInfo){
		// A null or empty price id is stored as "0"; e.g. "" becomes "0" and "12" stays "12". The
		// pay-order flag is copied unchanged.
		String price = radiInfo.getPrice_index_id();
		Configuration.GLOBAL_PRICE_INDEX_ID = price == null || price.equals("") ? "0" : price;
		Configuration.GLOBAL_IS_PAY_ORDER = radiInfo.isIs_payorder();
	}

	/**
	 * Reads the "operatorChange" flag from the private "network" preferences, defaulting to false
	 * so playback is allowed on any network until it is set.
	 */
	private static boolean isWifiPlayingOnly(){
		SharedPreferences SCsp = CnrfmApplication.getContext().getSharedPreferences("network", Context.MODE_PRIVATE);
		SCsp.edit();
		return SCsp.getBoolean("operatorChange",false);
	}
	
	/**
	 * Inserts id, name, introduction and the current time, then notifies observers registered on
	 * the look-history URI.
	 */
	private static void saveLookHistory(RadioInfo entity){
		ContentValues values = new ContentValues();
		values.put("id", entity.getId());
		values.put("play_time", System.currentTimeMillis());
		values.put("name", entity.getName());
		values.put("introduction", entity.getIntroduction());
		Context context = CnrfmApplication.getContext();
		context.getContentResolver().insert(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI, values);
		context.getContentResolver().notifyChange(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI, null);
	}
	
	/**
	 * Both entries share the item's metadata and differ only in url; a null source leaves that
	 * entry's url at its GeneralBaseData default.
	 */
	private static void setBackPlayData(RadioInfo radioInfo, BaseListData dataList,PlayUrlItem item) {
		if (radioInfo != null) {
			for (int i = 0; i < 2; ++i) {
				GeneralBaseData data = new GeneralBaseData();
				PlayUrlItem it=null;
				if (i == 0) {
					if (item != null) {
						data.url = item.getUrl();
					}
				} else if (i == 1) {
					if (radioInfo.getPlayUrlList() != null) {
						if (radioInfo.getPlayUrlList().size() >= 1) {
							it = radioInfo.getPlayUrlList().get(0);
						}
						
						if(it!=null&&it.getUrl()!=null){
							data.url = it.getUrl();
						}
					}
				}
				data.name = radioInfo.getRecommed();
				data.indexLiveBillUrl = radioInfo.getRadioBillUrl();
				data.programBillUrl = radioInfo.getAlbumListUrl();
				// Integer.valueOf throws NumberFormatException if the type string is not numeric.
				data.type = Integer.valueOf(radioInfo.getType());
				data.id = String.valueOf(radioInfo.getId());
				data.collect = radioInfo.isCollect();
				data.downloadUrl = radioInfo.getDownloadUrl();
				data.introduction = radioInfo.getIntroduction();
				data.currentPlay = radioInfo.getCurrentPlay();
				dataList.mList.add(data);
			}
		}
	}
	
	/**
	 * The url comes from the first album entry, so the album list must be non-null and non-empty;
	 * an empty url is left unset. The type is stored only when it is "100", which selects the
	 * reduced mapping in getCurPlayData.
	 */
	private static void setDownloadPlayData(RadioInfo radioInfo, BaseListData dataList,String type) {
		if (radioInfo != null) {
			GeneralBaseData data = new GeneralBaseData();
			String downUrl = radioInfo.getAlbumUrlList().get(0).getUrl();

			if(downUrl!=null&&!downUrl.equals("")){
				data.url = downUrl;
			}
			
			if (type.equals("100")) {
				data.type = Integer.valueOf(type);
			}
			data.albumName = radioInfo.getRecommed();
			data.name = radioInfo.getName();
			data.id = String.valueOf(radioInfo.getId());
			dataList.mList.add(data);
		}
	}

	private static void setPlayData(RadioInfo radioInfo, BaseListData dataList) {
		if (radioInfo != null) {
			PlayUrlItem it=null;
			// Types "5" and "4" expand the album list into one entry per album item; every other
			// type yields a single entry.
			if(radioInfo.getType().equals("5")||radioInfo.getType().equals("4")) {
				if (radioInfo.getAlbumUrlList() != null) {
					for (int i = 0; i < radioInfo.getAlbumUrlList().size(); ++i) {
						PlayUrlItem item = radioInfo.getAlbumUrlList().get(i);

						GeneralBaseData data = new GeneralBaseData();

						// An item with no url ends the build: entries already added are kept and
						// later items are dropped.
						if (item.getUrl() == null) {
							return;
						} else {
							data.url = item.getUrl();
						}
						// Type "5" entries carry only the item id as programId; type "4" entries
						// also carry the album id, which getCurPlayData reads back for types other
						// than 5.
						if (radioInfo.getType().equals("5")) {
							data.programId = String.valueOf(item.getId());
						} else {
							data.id = String.valueOf(radioInfo.getId());
							data.programId = String.valueOf(item.getId());
						}
						data.name = radioInfo.getRecommed();
						radioInfo.getAlbumIntroductionUrl();
						data.indexLiveBillUrl = radioInfo.getRadioBillUrl();
						data.programBillUrl = radioInfo.getAlbumListUrl();
						data.type = Integer.valueOf(radioInfo.getType());
						data.collect = radioInfo.isCollect();
						data.currentPlay = radioInfo.getCurrentPlay();
						data.albumIntroUrl = radioInfo.getAlbumIntroductionUrl();
						data.albumUrlList = radioInfo.getAlbumUrlList();
						dataList.mList.add(data);
						// The cursor goes to the last item whose id equals the RadioInfo id; e.g.
						// item ids 7, 8, 9 with id 8 give playIndex 1. With no match it stays 0.
						if (item.getId() == radioInfo.getId()) {
							if (item.getUrl() != null) {
								dataList.setPlayIndex(i);
							}
						}
					}
				}

			}else{
				GeneralBaseData data = new GeneralBaseData();
				// Type "10" plays its currentPlay value directly; other single-entry types use the
				// first play url, when present.
				if(radioInfo.getType().equals("10")){
					data.url = radioInfo.getCurrentPlay();
				}else{
					if(radioInfo.getPlayUrlList()!=null){
						if (radioInfo.getPlayUrlList().size() >= 1) {
							it = radioInfo.getPlayUrlList().get(0);
						}
						if(it!=null&&it.getUrl()!=null){
							data.url = it.getUrl();
						}
					}
				}
				
				
				data.name = radioInfo.getRecommed();
				data.indexLiveBillUrl = radioInfo.getRadioBillUrl();
				data.programBillUrl = radioInfo.getAlbumListUrl();
				data.type = Integer.valueOf(radioInfo.getType());
				data.id = String.valueOf(radioInfo.getId());
				data.collect = radioInfo.isCollect();
				data.downloadUrl = radioInfo.getDownloadUrl();
				data.introduction = radioInfo.getIntroduction();
				data.currentPlay = radioInfo.getCurrentPlay();
				data.currentPlayTime = radioInfo.getCurrentPlayTime();
				dataList.mList.add(data);
			}
			
		}
	}

	/**
	 * Never returns null: with nothing playing it returns an empty RadioInfo. Type 100 entries
	 * restore only album name, name, id and type. For type 5 the id is read from programId, since
	 * those entries have no id set. Integer.valueOf throws if the chosen id string is not numeric.
	 */
	public static RadioInfo getCurPlayData() {
		GeneralBaseData playData = PlayManager.getInstance().getCurPlayData();
		RadioInfo radioInfo = new RadioInfo();
		if(playData!=null){
			if(playData.type==100){
				radioInfo.setRecommed(playData.albumName);
				radioInfo.setName(playData.name);
				radioInfo.setId(Integer.valueOf(playData.id));
				radioInfo.setType(String.valueOf(playData.getType()));
			}else{
				radioInfo.setRecommed(playData.name);
				radioInfo.setRadioBillUrl(playData.indexLiveBillUrl);
				if(String.valueOf(playData.getType()).equals("5")){
					radioInfo.setId(Integer.valueOf(playData.programId));
				}else{
					radioInfo.setId(Integer.valueOf(playData.id));
				}
				radioInfo.setType(String.valueOf(playData.getType()));
				radioInfo.setCollect(playData.isCollect());
				radioInfo.setAlbumListUrl(playData.programBillUrl);
				radioInfo.setDownloadUrl(playData.downloadUrl);
				radioInfo.setAlbumIntroductionUrl(playData.albumIntroUrl);
				radioInfo.setAlbumUrlList(playData.albumUrlList);
				radioInfo.setIntroduction(playData.introduction);
				radioInfo.setCurrentPlay(playData.currentPlay);
				radioInfo.setCurrentPlayTime(playData.currentPlayTime);
				}
			}
		return radioInfo;
	}
	
	/**
	 * At or past the last index it advances only while looping is on; otherwise it shows a
	 * last-item toast and stays put.
	 */
	public static void playNext(Context context) {
		if(PlayManager.getInstance().getPlayIndex() >= PlayManager.getInstance().getPlayLiseSize()-1){
			if(DetailPlayerActivity.isLoop){
				PlayManager.getInstance().playNext();
			}else{
				CommUtils.showToast(context, "已经到最后一个");
			}
		}else{
			PlayManager.getInstance().playNext();
		}
		
	}
	
	/**
	 * Advances without the end-of-list check that playNext makes.
	 */
	public static void playNextClick(Context context) {
		
		PlayManager.getInstance().playNext();
		
		
	}

	/**
	 * Steps back without the start-of-list check that playBefor makes.
	 */
	public static void playBeforClick(Context context) {
		PlayManager.getInstance().playBefore();
	}

	public static void playBefor(Context context) {
		// At index 0 or below it shows a first-item toast instead of stepping back.
		if(PlayManager.getInstance().getPlayIndex()<=0){
			CommUtils.showToast(context, "已经到第一个");
		}else{
			PlayManager.getInstance().playBefore();
		}
	}


}
