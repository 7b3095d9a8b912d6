/*
 * Each public method picks a reader: array(json) for list replies, object(json) for single-object
 * replies, or Parser.one for paged replies that callers still receive as a one-element list. One
 * Parser constant per entity maps keys to setters and calls other constants for nested arrays; for
 * example, RADIO calls URL_ITEM for its two play URL lists. Strings pass through str, while ints
 * and booleans use opt reads that default to 0 and false.
 */
package com.privilin.app.parser.json;

import com.privilin.app.constants.CommonConstant;
import com.privilin.app.entity.AlbumList;
import com.privilin.app.entity.CategoryChooseInfo;
import com.privilin.app.entity.CategoryChooseList;
import com.privilin.app.entity.CategoryCommList;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.CategoryInfoList;
import com.privilin.app.entity.CategoryLiveListInfo;
import com.privilin.app.entity.CategoryRadioInfo;
import com.privilin.app.entity.CategoryRequestAlbumList;
import com.privilin.app.entity.CategoryRequestMoreList;
import com.privilin.app.entity.CommonHomeMoreAndCategoryInfo;
import com.privilin.app.entity.FavList;
import com.privilin.app.entity.FavStatusInfo;
import com.privilin.app.entity.HitShowDetailList;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.app.entity.HotSearchInfo;
import com.privilin.app.entity.PlayCardInfo;
import com.privilin.app.entity.PlayUrlItem;
import com.privilin.app.entity.Province;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.entity.RankingFavList;
import com.privilin.app.entity.RankingList;
import com.privilin.app.entity.VersionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 
 * Description: 接口返回的JSON转换为实体，键名即实体的属性名。
 * 数据有误时返回空列表、空实体或false/""，不抛异常。
 * 
 */
public class JsonDataFactory {

	/** 首页头部、搜索结果、猜你喜欢 */
	public static ArrayList<RadioInfo> getRadioInfoList(String json) {
		// Text that is not a JSON array, including null or a JSON object, yields an empty list.
		return RADIO.list(array(json));
	}

	/** 首页分类栏目 */
	public static ArrayList<CategoryRadioInfo> getHomeCategoryList(String json) {
		// Each section becomes a CategoryRadioInfo whose radioInfos array is parsed by RADIO.
		return CATEGORY_RADIO.list(array(json));
	}

	/** 分类首页 */
	public static ArrayList<CategoryInfoList> parseCategoryIndex(String json) {
		return CATEGORY_INFO_LIST.list(array(json));
	}

	/** 版本信息 */
	public static VersionInfo getVersionInfo(String json) {
		// An unreadable reply gives an empty object, so version is 0 and the strings are empty.
		JSONObject o = object(json);
		VersionInfo info = new VersionInfo();
		info.setVersion(o.optInt("version"));
		info.setVersionName(str(o, "versionName"));
		info.setOptimization(str(o, "optimization"));
		info.setDownloadUrl(str(o, "downloadUrl"));
		return info;
	}

	/** 省市台等分组列表 */
	public static ArrayList<CategoryCommList> parseCategoryCommLive(String json) {
		return COMM.list(array(json));
	}

	/** 更多、排行全部、节目单分页：一个分页对象 */
	public static ArrayList<HomeMoreInfo> getHomeMoreList(String json) {
		// The reply is one object: for example, {"count":25,"radioList":[...]} gives a list
		// holding one HomeMoreInfo with count 25. Invalid text still gives one element, with count
		// 0 and an empty list.
		return HOME_MORE.one(json);
	}

	/** 专辑首页 */
	public static ArrayList<AlbumList> parseAlbumList(String json) {
		// Each element contributes one AlbumList that holds its categoryList as RadioInfo items.
		return ALBUM.list(array(json));
	}

	/** 专辑节目 */
	public static ArrayList<RadioInfo> parseAlbumDetailList(String json) {
		return RADIO.list(array(json));
	}

	/** 排行榜 */
	public static ArrayList<RankingList> getRankingList(String json) {
		return RANKING.list(array(json));
	}

	/** 收藏状态 */
	public static RankingFavList getRankFavList(String json) {
		// A missing favStatusList gives an empty list, because Parser.list treats a null array as
		// empty.
		JSONObject o = object(json);
		RankingFavList list = new RankingFavList();
		list.setCate(str(o, "cate"));
		list.setFavStatusList(FAV_STATUS.list(o.optJSONArray("favStatusList")));
		return list;
	}

	/** 是否已收藏：收藏状态列表不为空 */
	public static boolean getFavFlag(String json) {
		// The list is never null here, so {"favStatusList":[{"id":3}]} gives true, while an empty
		// or unreadable reply gives false.
		return getRankFavList(json).getFavStatusList().size() > 0;
	}

	/** 收藏结果，CommonConstant.COLLECT_* */
	public static Integer getAddFavStatus(String json) {
		// When status is missing or not numeric, COLLECT_FAILURE is returned, so bad replies read
		// as a failed collect.
		return Integer.valueOf(object(json).optInt("status",
				CommonConstant.COLLECT_FAILURE));
	}

	/** 收藏列表：一个分页对象 */
	public static ArrayList<FavList> parseAllFav(String json) {
		return FAV.one(json);
	}

	/** 删除收藏结果，"0"为成功 */
	public static String getFavDelInfo(String json) {
		// Returns the status as text, or "" when missing; a numeric 0 reads as "0".
		return str(object(json), "status");
	}

	/** 反馈结果，"0"为成功 */
	public static String getFeedbackInfo(String json) {
		return str(object(json), "status");
	}

	public static String getStatusInfo(String json) {
		// Same status-as-text reading as getFavDelInfo.
		return str(object(json), "status");
	}

	/** 订单结果，status为0时成功 */
	public static boolean getOrderStatue(String json) {
		// The -1 default keeps a missing or non-numeric status from counting as success. A string
		// "0" also parses to 0.
		return object(json).optInt("status", -1) == 0;
	}

	/** 热门搜索 */
	public static ArrayList<HotSearchInfo> gethotInfoList(String json) {
		return HOT.list(array(json));
	}

	/** 省份 */
	public static ArrayList<Province> getProvinceList(String json) {
		return PROVINCE.list(array(json));
	}

	/** 节目单 */
	public static ArrayList<PlayCardInfo> getProgramList(String json) {
		return PLAY_CARD.list(array(json));
	}

	/** 专辑分类筛选 */
	public static ArrayList<CategoryChooseList> parseCategoryChoose(String json) {
		// Two levels: each group's categoryList is read by CHOOSE.
		return CHOOSE_LIST.list(array(json));
	}

	/** 热播 */
	public static ArrayList<RadioInfo> getHitShowInfoList(String json) {
		return RADIO.list(array(json));
	}

	/** 热播详情分页 */
	public static HitShowDetailList getHitDetailShowInfoList(String json) {
		// HitShowDetailList is a CategoryRequestMoreList subtype, so fillMoreList fills it and
		// returns it with its own type.
		return fillMoreList(new HitShowDetailList(), json);
	}

	/** 直播地区及频道 */
	public static ArrayList<CategoryLiveListInfo> getCategoryLiveCityList(String json) {
		// Reads each region's subCityList into channel RadioInfo items.
		return LIVE_CITY.list(array(json));
	}

	/** 二级分类页 */
	public static ArrayList<CommonHomeMoreAndCategoryInfo> getHomeCommonList(String json) {
		return COMMON.list(array(json));
	}

	/** 分类更多（分页） */
	public static CategoryRequestMoreList getCategoryReqMoreList(String json) {
		return fillMoreList(new CategoryRequestMoreList(), json);
	}

	/**
	 * Generic so that every subtype shares one filling routine and the caller gets back the same
	 * instance it passed in. Invalid JSON gives type "", count 0 and an empty radioList.
	 */
	private static <T extends CategoryRequestMoreList> T fillMoreList(T list, String json) {
		JSONObject o = object(json);
		list.setType(str(o, "type"));
		list.setCount(o.optInt("count"));
		list.setRadioList(RADIO.list(o.optJSONArray("radioList")));
		return list;
	}

	/** 专辑节目（分页、排序） */
	public static CategoryRequestAlbumList getCategoryReqAlbumList(String json) {
		// Same shape as fillMoreList plus order. Both ints default to 0, so an absent order reads
		// as 0.
		JSONObject o = object(json);
		CategoryRequestAlbumList list = new CategoryRequestAlbumList();
		list.setCount(o.optInt("count"));
		list.setOrder(o.optInt("order"));
		list.setRadioList(RADIO.list(o.optJSONArray("radioList")));
		return list;
	}

	/** 专辑简介 */
	public static RadioInfo getCategoryReqMoreDetailIntro(String json) {
		// Reads a single object, not an array; invalid text yields a RadioInfo with default fields
		// and empty lists.
		return RADIO.parse(object(json));
	}

	/** 当前播放节目 */
	public static RadioInfo getPlayerCurrentPlayInfo(String json) {
		return RADIO.parse(object(json));
	}

	/** 回听地址 */
	public static PlayUrlItem getBackListener(String json) {
		// id is 0 and url is "" when the reply cannot be read.
		return URL_ITEM.parse(object(json));
	}

	/**
	 * Catches any parse failure, including null input and text holding a JSON object, so callers
	 * see an empty list instead of an exception.
	 */
	private static JSONArray array(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/**
	 * Same fallback for object replies: every opt read on the empty object returns its default.
	 */
	private static JSONObject object(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** 缺少或为null时返回"" */
	private static String str(JSONObject o, String key) {
		// isNull is true both for an absent key and for an explicit JSON null; other values are
		// converted to text, so 42 becomes "42".
		return o.isNull(key) ? "" : o.optString(key);
	}

	/** 一个实体的解析，列表中非对象的项跳过 */
	private static abstract class Parser<T> {

		/**
		 * Builds one entity from an object. Implementations use only opt reads, so missing keys do
		 * not throw.
		 */
		abstract T parse(JSONObject o);

		/**
		 * A null array, which optJSONArray returns for a missing or non-array key, gives an empty
		 * list. For example, [{...}, 5, null, {...}] yields two entities in their original order.
		 */
		ArrayList<T> list(JSONArray a) {
			ArrayList<T> list = new ArrayList<T>();
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				if (o != null) {
					list.add(parse(o));
				}
			}
			return list;
		}

		/** 带分页的实体：答复是一个对象，列表中只有它 */
		ArrayList<T> one(String json) {
			// The list always holds exactly one element, built from the parsed object or, when
			// parsing fails, from an empty object.
			ArrayList<T> list = new ArrayList<T>();
			list.add(parse(object(json)));
			return list;
		}
	}

	/**
	 * These constants refer to each other only inside parse, which runs after class
	 * initialisation, so their declaration order does not matter.
	 */
	private static final Parser<PlayUrlItem> URL_ITEM = new Parser<PlayUrlItem>() {
		PlayUrlItem parse(JSONObject o) {
			PlayUrlItem item = new PlayUrlItem();
			item.setId(o.optInt("id"));
			item.setUrl(str(o, "url"));
			return item;
		}
	};

	private static final Parser<RadioInfo> RADIO = new Parser<RadioInfo>() {
		RadioInfo parse(JSONObject o) {
			RadioInfo info = new RadioInfo();
			info.setId(o.optInt("id"));
			info.setName(str(o, "name"));
			info.setRecommed(str(o, "recommed"));
			info.setType(str(o, "type"));
			info.setImgUrl(str(o, "imgUrl"));
			info.setIntroduction(str(o, "introduction"));
			info.setPlayCount(str(o, "playCount"));
			info.setPlayLength(str(o, "playLength"));
			info.setAlbumListUrl(str(o, "albumListUrl"));
			info.setAlbumIntroductionUrl(str(o, "albumIntroductionUrl"));
			info.setAlbumDetailImgUrl(str(o, "albumDetailImgUrl"));
			info.setRadioBillUrl(str(o, "radioBillUrl"));
			info.setCurrentPlay(str(o, "currentPlay"));
			info.setCurrentPlayTime(str(o, "currentPlayTime"));
			// Unlike str, this yields null for a missing or null key, so a missing download link
			// differs from a present empty one.
			info.setDownloadUrl(o.isNull("downloadUrl") ? null : o.optString("downloadUrl"));
			info.setProgramId(o.optInt("programId"));
			info.setCollect(o.optBoolean("collect"));
			info.setPrice_index_id(str(o, "price_index_id"));
			info.setIs_payorder(o.optBoolean("is_payorder"));
			info.setAlbumUrlList(URL_ITEM.list(o.optJSONArray("albumUrlList")));
			info.setPlayUrlList(URL_ITEM.list(o.optJSONArray("playUrlList")));
			return info;
		}
	};

	/**
	 * id and catID are read as text, so numeric ids arrive as strings such as "12".
	 */
	private static final Parser<CategoryInfo> CATEGORY = new Parser<CategoryInfo>() {
		CategoryInfo parse(JSONObject o) {
			CategoryInfo info = new CategoryInfo();
			info.setId(str(o, "id"));
			info.setCatID(str(o, "catID"));
			info.setName(str(o, "name"));
			info.setType(str(o, "type"));
			info.setImgUrl(str(o, "imgUrl"));
			info.setDetailUrl(str(o, "detailUrl"));
			return info;
		}
	};

	private static final Parser<CategoryInfoList> CATEGORY_INFO_LIST = new Parser<CategoryInfoList>() {
		CategoryInfoList parse(JSONObject o) {
			CategoryInfoList list = new CategoryInfoList();
			list.setCategoryType(o.optInt("categoryType"));
			list.setCategoryName(str(o, "categoryName"));
			list.setCategoryList(CATEGORY.list(o.optJSONArray("categoryList")));
			return list;
		}
	};

	private static final Parser<CategoryRadioInfo> CATEGORY_RADIO = new Parser<CategoryRadioInfo>() {
		CategoryRadioInfo parse(JSONObject o) {
			CategoryRadioInfo info = new CategoryRadioInfo();
			info.setIndexType(o.optInt("indexType"));
			info.setTitle(str(o, "title"));
			info.setMoreContent(str(o, "moreContent"));
			info.setRadioInfos(RADIO.list(o.optJSONArray("radioInfos")));
			return info;
		}
	};

	private static final Parser<CategoryCommList> COMM = new Parser<CategoryCommList>() {
		CategoryCommList parse(JSONObject o) {
			CategoryCommList list = new CategoryCommList();
			list.setCategoryName(str(o, "categoryName"));
			list.setCategoryList(RADIO.list(o.optJSONArray("categoryList")));
			return list;
		}
	};

	/**
	 * Used through one(), so the top-level reply object itself is parsed.
	 */
	private static final Parser<HomeMoreInfo> HOME_MORE = new Parser<HomeMoreInfo>() {
		HomeMoreInfo parse(JSONObject o) {
			HomeMoreInfo info = new HomeMoreInfo();
			info.setCount(o.optInt("count"));
			info.setRadioList(RADIO.list(o.optJSONArray("radioList")));
			return info;
		}
	};

	private static final Parser<AlbumList> ALBUM = new Parser<AlbumList>() {
		AlbumList parse(JSONObject o) {
			AlbumList list = new AlbumList();
			list.setCategoryList(RADIO.list(o.optJSONArray("categoryList")));
			return list;
		}
	};

	private static final Parser<RankingList> RANKING = new Parser<RankingList>() {
		RankingList parse(JSONObject o) {
			RankingList list = new RankingList();
			list.setName(str(o, "name"));
			list.setMoreUrl(str(o, "moreUrl"));
			list.setRadioList(RADIO.list(o.optJSONArray("radioList")));
			return list;
		}
	};

	private static final Parser<FavStatusInfo> FAV_STATUS = new Parser<FavStatusInfo>() {
		FavStatusInfo parse(JSONObject o) {
			FavStatusInfo info = new FavStatusInfo();
			info.setId(o.optInt("id"));
			info.setType(str(o, "type"));
			return info;
		}
	};

	private static final Parser<FavList> FAV = new Parser<FavList>() {
		FavList parse(JSONObject o) {
			FavList list = new FavList();
			// totalPage goes through optInt first, so "5" and 5 both become "5", and an absent or
			// non-numeric value becomes "0".
			list.setTotalPage(String.valueOf(o.optInt("totalPage")));
			list.setRadioList(RADIO.list(o.optJSONArray("radioList")));
			return list;
		}
	};

	private static final Parser<HotSearchInfo> HOT = new Parser<HotSearchInfo>() {
		HotSearchInfo parse(JSONObject o) {
			HotSearchInfo info = new HotSearchInfo();
			info.setName(str(o, "name"));
			return info;
		}
	};

	private static final Parser<Province> PROVINCE = new Parser<Province>() {
		Province parse(JSONObject o) {
			Province province = new Province();
			province.setName(str(o, "name"));
			province.setProUrl(str(o, "proUrl"));
			return province;
		}
	};

	private static final Parser<PlayCardInfo> PLAY_CARD = new Parser<PlayCardInfo>() {
		PlayCardInfo parse(JSONObject o) {
			PlayCardInfo info = new PlayCardInfo();
			info.setId(o.optInt("id"));
			info.setName(str(o, "name"));
			info.setChannleId(str(o, "channleId"));
			info.setHtData(str(o, "htData"));
			info.setPlayTimeStart(str(o, "playTimeStart"));
			info.setPlayTimeEnd(str(o, "playTimeEnd"));
			info.setPlayUrlList(URL_ITEM.list(o.optJSONArray("playUrlList")));
			return info;
		}
	};

	private static final Parser<CategoryChooseInfo> CHOOSE = new Parser<CategoryChooseInfo>() {
		CategoryChooseInfo parse(JSONObject o) {
			CategoryChooseInfo info = new CategoryChooseInfo();
			info.setName(str(o, "name"));
			info.setDetailUrl(str(o, "detailUrl"));
			return info;
		}
	};

	private static final Parser<CategoryChooseList> CHOOSE_LIST = new Parser<CategoryChooseList>() {
		CategoryChooseList parse(JSONObject o) {
			CategoryChooseList list = new CategoryChooseList();
			list.setChooseName(str(o, "chooseName"));
			list.setCategoryList(CHOOSE.list(o.optJSONArray("categoryList")));
			return list;
		}
	};

	private static final Parser<CategoryLiveListInfo> LIVE_CITY = new Parser<CategoryLiveListInfo>() {
		CategoryLiveListInfo parse(JSONObject o) {
			CategoryLiveListInfo info = new CategoryLiveListInfo();
			info.setName(str(o, "name"));
			// The JSON key is subCityList, and the list is assigned straight to childModels
			// because there is no setter. The entries are full RadioInfo objects.
			info.childModels = RADIO.list(o.optJSONArray("subCityList"));
			return info;
		}
	};

	/**
	 * Same section shape as CATEGORY_RADIO, but with cateType read as text and titleName read in
	 * place of title.
	 */
	private static final Parser<CommonHomeMoreAndCategoryInfo> COMMON = new Parser<CommonHomeMoreAndCategoryInfo>() {
		CommonHomeMoreAndCategoryInfo parse(JSONObject o) {
			CommonHomeMoreAndCategoryInfo info = new CommonHomeMoreAndCategoryInfo();
			info.setCateType(str(o, "cateType"));
			info.setTitleName(str(o, "titleName"));
			info.setMoreUrl(str(o, "moreUrl"));
			info.setRadioInfos(RADIO.list(o.optJSONArray("radioInfos")));
			return info;
		}
	};
}
