/*
 * Receives one network response for one request type, converts it into app data, and passes itself
 * to the caller's listener. DataProvider creates a holder per request with a numeric type code and
 * hands it to the HTTP layer as the RequestListener. onResult runs convertJsonToData, which picks
 * a JsonDataFactory parser by that code and stores the result in one matching public field, then
 * calls onDataReady or onNoData. Listeners read the field that fits the type they requested; the
 * other fields keep their defaults.
 */
package com.privilin.app.dataloader;

import android.util.Log;

import com.privilin.app.dataloader.net.RequestListener;
import com.privilin.app.entity.AlbumList;
import com.privilin.app.entity.CategoryCommList;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.CategoryInfoList;
import com.privilin.app.entity.CategoryLiveListInfo;
import com.privilin.app.entity.CategoryRequestAlbumList;
import com.privilin.app.entity.CategoryRequestMoreList;
import com.privilin.app.entity.CommonHomeMoreAndCategoryInfo;
import com.privilin.app.entity.FavList;
import com.privilin.app.entity.HitShowDetailList;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.entity.RankingFavList;
import com.privilin.app.entity.RankingList;
import com.privilin.app.entity.VersionInfo;
import com.privilin.app.parser.json.JsonDataFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Description: 数据加载
 * 
 */
public class DataHolder implements RequestListener {

	/**
	 * Receives the outcome of this request. It is set by every constructor and dereferenced in
	 * onResult, so it must not be null.
	 */
	DataProvider.DataListener dataListener;

	/*********************** 首页数据绑定 ****************/

	public Object HomeDataList;

	/*********************** 搜索数据绑定 *****************/

	public Object SearchDataList;

	/*********************** 分类数据绑定 *****************/

	public ArrayList<CategoryInfoList> categoryIndexList;
	public ArrayList<CategoryCommList> categoryCommList;
	/**
	 * Set only by type 1003.
	 */
	public ArrayList<AlbumList> albumList;
	public ArrayList<RadioInfo> albumDeailList;
	public ArrayList<RankingList> rankingList;
	public ArrayList<HomeMoreInfo> allRankingList;
	/**
	 * partFavList, allFavList, programFavList and albumFavList are all produced by parseAllFav.
	 * Only the type code (1014, 1015, 1016 or 1017) decides which field receives the result.
	 */
	public ArrayList<FavList> partFavList;
	public ArrayList<FavList> allFavList;
	public ArrayList<FavList> programFavList;
	public ArrayList<FavList> albumFavList;
	public ArrayList<RadioInfo> categoryChnelList;
	public HashMap channelMap;
	public ArrayList startTupList;
	public String[] hotContent;
	public ArrayList<RadioInfo> guessLikeList;
	public ArrayList<HomeMoreInfo> homeMoreList;
	public ArrayList<HomeMoreInfo> guessLikeMoreList;
	/**
	 * Shared by types 1029, 1030 and 1032, so a listener must check type to know which request
	 * filled it.
	 */
	public CategoryRequestAlbumList categoryAlbumList;
	/**
	 * Filled for both type 1027 and type 1031.
	 */
	public CategoryRequestMoreList categoryReqMoreList;
	public ArrayList<CategoryInfo> categoryInfos;
	/**
	 * Set by type 1028. Type 79 runs the same parser but wraps its result in commonDataList
	 * instead.
	 */
	public RadioInfo categoryReqMoreIntro;
	public ArrayList<CategoryLiveListInfo> categoryCityList;
	/**
	 * Set directly by type 1019. Type 86 runs the same parser but stores its result under key 86
	 * in commonDataList.
	 */
	public RankingFavList rankingFavList;
	public ArrayList<RadioInfo> hitShowList;
	public HitShowDetailList hitShowDetailList;

	/*********************** common数据绑定 *****************/

	public Object commonDataList;

	/*********************** 普通数据绑定 *******************/

	public VersionInfo versionInfo;// 版本信息更新

	/**
	 * Set by type 84; for every other type it stays false.
	 */
	public boolean isFav;// 是否收藏
	public String indexSaveData;

	/**
	 * isorderCompoleted is set by type 1041 and orderStatus by type 1040. Both come from
	 * getOrderStatue.
	 */
	public boolean isorderCompoleted;
	public boolean orderStatus;

	/**
	 * Set by type 83.
	 */
	public ArrayList<CommonHomeMoreAndCategoryInfo> commonListInfo;

	/**
	 * 激活标识
	 */
	public String isactivate;
	/**
	 * 数据请求URL
	 */
	public String url;
	/**
	 * 数据请求类型
	 */
	public int type;
	/**
	 * 收藏节目提示值
	 */
	public Object favRespond;
	/**
	 * 反馈状态值
	 */
	public String feedbackstatus;
	/**
	 * 删除收藏状态
	 */
	public String delfavstatus;

	/**
	 * The constructor DataProvider uses for both GET and POST. url stays null, and the provider
	 * argument is not kept.
	 */
	public DataHolder(DataProvider dataProvider,
			DataProvider.DataListener dataListener, int flag) {
		this.dataListener = dataListener;
		this.type = flag;
	}

	/**
	 * Keeps the url so listeners can read it back; the provider argument is not stored.
	 */
	public DataHolder(DataProvider dataProvider, String url,
			DataProvider.DataListener dataListener, int flag) {
		this.url = url;
		this.dataListener = dataListener;
		this.type = flag;
	}

	/**
	 * isCache is accepted but dropped, so this behaves exactly like the four-argument constructor.
	 */
	public DataHolder(DataProvider dataProvider, String url,
			DataProvider.DataListener dataListener, int flag, boolean isCache) {
		this(dataProvider, url, dataListener, flag);
	}

	/**
	 * Callback from the HTTP layer. statusCode is not consulted; only whether response is null
	 * matters.
	 */
	@Override
	public void onResult(Object response, int statusCode) {

		// Parsing runs before the listener is notified, so onDataReady sees the fields already
		// filled in.
		convertJsonToData(response, true);

		// A non-null response reaches onDataReady even when the parser returned null or the type
		// matched no branch, so listeners should null-check the field they read.
		if (response != null) {
			dataListener.onDataReady(this);
		} else {
			dataListener.onNoData(type);
		}
	}

	/**
	 * 数据处理，按请求类型解析返回的数据
	 * 
	 * @param result
	 * @param isMain
	 */
	private void convertJsonToData(Object result, boolean isMain) {
		// A null result leaves every field untouched, and onResult then reports onNoData.
		if (result != null) {
			// The response is parsed as text, whatever object the HTTP layer supplied.
			String jsonResult = result.toString();
			// Each branch handles specific type codes. Codes not listed, and 1026 whose branch is
			// empty, set no field at all.
			if (type == 99) {

				// List-style results are wrapped in a fresh HashMap keyed by the type code. A
				// listener therefore reads, for example, the value at key 99 from HomeDataList.
				// Each response replaces the earlier map rather than adding to it.
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				Log.i("TAG", result + "HOME_HEADER_FLAG");
				map.put(99,
						JsonDataFactory.getRadioInfoList(jsonResult));
				HomeDataList = map;

			} else if (type == 97) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(97,
						JsonDataFactory.getHomeCategoryList(jsonResult));
				Log.i("TAG", "HOME_BOTTOM_FLAG" + jsonResult);
				HomeDataList = map;

			} else if (type == 1001) {

				// Type 1001 fills the category index directly rather than through a map.
				categoryIndexList = JsonDataFactory
						.parseCategoryIndex(jsonResult);

			} else if (type == 1013) {

				versionInfo = JsonDataFactory.getVersionInfo(jsonResult);

			} else if (type == 1002) {

				// Types 1002, 1010 and 87 run the same parser and differ only in the map key
				// placed into commonDataList.
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(1002,
						JsonDataFactory.parseCategoryCommLive(jsonResult));
				commonDataList = map;

			} else if (type == 1010) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(1010,
						JsonDataFactory.parseCategoryCommLive(jsonResult));
				commonDataList = map;

			} else if (type == 88) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(88,
						JsonDataFactory.getHomeMoreList(jsonResult));
				// Type 88 uses getHomeMoreList, as do 82 and 76 under their own keys and 1006, 94
				// and 92 directly into their fields.
				commonDataList = map;

			} else if (type == 1003) {

				albumList = JsonDataFactory.parseAlbumList(jsonResult);

			} else if (type == 1004) {

				albumDeailList = JsonDataFactory.parseAlbumDetailList(jsonResult);

			} else if (type == 1005) {

				rankingList = JsonDataFactory.getRankingList(jsonResult);

			} else if (type == 1019) {

				rankingFavList = JsonDataFactory.getRankFavList(jsonResult);

			} else if (type == 85 || type == 1020 || type == 1021) {

				// Three favourite-related codes (85, 1020 and 1021) all write to favRespond, so a
				// later response of any of them overwrites an earlier one.
				favRespond = JsonDataFactory.getAddFavStatus(jsonResult);

			} else if (type == 1006) {

				allRankingList = JsonDataFactory.getHomeMoreList(jsonResult);

			} else if (type == 1014) {

				partFavList = JsonDataFactory.parseAllFav(jsonResult);

			} else if (type == 1015) {

				allFavList = JsonDataFactory.parseAllFav(jsonResult);

			} else if (type == 1016) {

				programFavList = JsonDataFactory.parseAllFav(jsonResult);

			} else if (type == 1017) {

				albumFavList = JsonDataFactory.parseAllFav(jsonResult);

			} else if (type == 1018) {

				// Holds the status text returned for a delete-favourite request.
				delfavstatus = JsonDataFactory.getFavDelInfo(jsonResult);

			} else if (type == 96) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(96,
						JsonDataFactory.gethotInfoList(jsonResult));
				// Types 96 and 95 share SearchDataList, so whichever response arrives last defines
				// its single key.
				SearchDataList = map;

			} else if (type == 95) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(95,
						JsonDataFactory.getRadioInfoList(jsonResult));
				SearchDataList = map;

			} else if (type == 1008) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(1008,
						JsonDataFactory.getProvinceList(jsonResult));
				commonDataList = map;

			} else if (type == 91) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(91,
						JsonDataFactory.getProgramList(jsonResult));
				commonDataList = map;

			} else if (type == 90) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(90,
						JsonDataFactory.getStatusInfo(jsonResult));
				commonDataList = map;

			} else if (type == 87) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(87,
						JsonDataFactory.parseCategoryCommLive(jsonResult));
				commonDataList = map;

			} else if (type == 89) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(89,
						JsonDataFactory.parseCategoryChoose(jsonResult));
				commonDataList = map;

			} else if (type == 86) {

				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(86,
						JsonDataFactory.getRankFavList(jsonResult));
				commonDataList = map;

			} else if (type == 1007) {

				// Type 1007 stores the raw response text without any parsing.
				isactivate = jsonResult;

			} else if (type == 94) {

				homeMoreList = JsonDataFactory.getHomeMoreList(jsonResult);

			} else if (type == 93) {

				guessLikeList = JsonDataFactory.getRadioInfoList(jsonResult);

			} else if (type == 92) {

				guessLikeMoreList = JsonDataFactory.getHomeMoreList(jsonResult);

			} else if (type == 1012) {

				feedbackstatus = JsonDataFactory.getFeedbackInfo(jsonResult);

			} else if (type == 1022) {

				hitShowList = JsonDataFactory.getHitShowInfoList(jsonResult);
				Log.i("TAG", jsonResult + "jsonData");

			} else if (type == 1023) {

				hitShowDetailList = JsonDataFactory
						.getHitDetailShowInfoList(jsonResult);

			} else if (type == 1025) {
				categoryCityList = JsonDataFactory
						.getCategoryLiveCityList(jsonResult);

			} else if (type == 1026) {
			}
			// 是否收藏
			else if (type == 84) {
				isFav = JsonDataFactory.getFavFlag(jsonResult);

			}
			else if (type == 83) {
				commonListInfo = JsonDataFactory
						.getHomeCommonList(jsonResult);

			}
			// 分类一级列表,热点搜索
			else if (type == 1027
					|| type == 1031) {
				categoryReqMoreList = JsonDataFactory
						.getCategoryReqMoreList(jsonResult);

			}
			// 分类二级专辑列表
			else if (type == 1029
					|| type == 1030
					|| type == 1032) {
				categoryAlbumList = JsonDataFactory
						.getCategoryReqAlbumList(jsonResult);

			}
			// 节目详情
			else if (type == 1028) {
				categoryReqMoreIntro = JsonDataFactory
						.getCategoryReqMoreDetailIntro(jsonResult);
			} else if (type == 82) {
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(82,
						JsonDataFactory.getHomeMoreList(jsonResult));
				commonDataList = map;
			} else if (type == 76) {
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(76,
						JsonDataFactory.getHomeMoreList(jsonResult));
				commonDataList = map;
			} else
			// 专辑简介
			if (type == 79) {
				// Type 79 parses like 1028 but delivers its result through commonDataList under
				// key 79.
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(79,
						JsonDataFactory.getCategoryReqMoreDetailIntro(jsonResult));
				Log.i("TAG", "PLAYER_ALBUM_INTRODUCTION_FLAG" + map);
				commonDataList = map;
			} else
			// 当前播放
			if (type == 78) {
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(78,
						JsonDataFactory.getPlayerCurrentPlayInfo(jsonResult));
				Log.i("TAG", map + "PLAYER_ALBUM_CURRENT_PLAY_FLAG");
				commonDataList = map;
			}
			else if(type == 77){
				HashMap<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(77,
						JsonDataFactory.getBackListener(jsonResult));
				commonDataList = map;
			}else if(type == 1040){
				
				// Types 1040 and 1041 use one parser but write to different flags.
				orderStatus = JsonDataFactory.getOrderStatue(jsonResult);
				System.out.println("orderStatus="+orderStatus);
				
			}else if(type == 1041){
				
				isorderCompoleted = JsonDataFactory.getOrderStatue(jsonResult);
				System.out.println("isorderCompoleted="+isorderCompoleted);
			}

		}

	}

}
