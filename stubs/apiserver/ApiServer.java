package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server (api.radio.example and its sister hosts), which can't be had here:
 * a small working replacement on the JDK's HttpServer. It answers by path whatever the host (the app
 * reaches it as its HTTP proxy), from the JSON data in stubs/data/, and keeps favourites, orders and
 * feedback in memory per device (the sn every POST carries). stubs/README.md lists the paths.
 */
public class ApiServer implements HttpHandler {

	private static final String API = "http://api.radio.example";
	private static final byte[] AUDIO = "ID3 stand-in audio".getBytes();

	private final JSONObject home;
	private final JSONArray categories;
	private final JSONArray albums;
	private final JSONArray areas;
	/** "4-<album id>", "5-<programme id>", "6-<channel id>" → its data */
	private final Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
	/** programme id → its album */
	private final Map<Integer, JSONObject> albumOf = new HashMap<Integer, JSONObject>();
	/** sn → keys of its favourites, newest first */
	private final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
	/** "<sn>-<album id>" of the bought albums */
	private final Set<String> paid = new HashSet<String>();
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	public static int start() {
		return start(0);
	}

	/** Starts the server once per JVM (on the given port, 0 = any free one) and returns its port. */
	public static synchronized int start(int port) {
		// kept in a system property: Robolectric may load this class again in another sandbox
		if (System.getProperty("apiserver.port") == null) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", new ApiServer(new File("stubs/data")));
				server.start();
				System.setProperty("apiserver.port", String.valueOf(server.getAddress().getPort()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return Integer.parseInt(System.getProperty("apiserver.port"));
	}

	private ApiServer(File dir) throws IOException, JSONException {
		JSONObject catalogue = new JSONObject(read(new File(dir, "catalogue.json")));
		home = new JSONObject(read(new File(dir, "home.json")));
		areas = new JSONArray(read(new File(dir, "live.json")));
		categories = catalogue.getJSONArray("categories");
		albums = catalogue.getJSONArray("albums");
		for (int i = 0; i < albums.length(); i++) {
			JSONObject album = albums.getJSONObject(i);
			items.put("4-" + album.getInt("id"), album);
			JSONArray programs = album.getJSONArray("programs");
			for (int j = 0; j < programs.length(); j++) {
				items.put("5-" + programs.getJSONObject(j).getInt("id"), programs.getJSONObject(j));
				albumOf.put(programs.getJSONObject(j).getInt("id"), album);
			}
		}
		for (int i = 0; i < areas.length(); i++) {
			JSONArray channels = areas.getJSONObject(i).getJSONArray("channels");
			for (int j = 0; j < channels.length(); j++) {
				items.put("6-" + channels.getJSONObject(j).getInt("id"), channels.getJSONObject(j));
			}
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			Map<String, String> params = new HashMap<String, String>();
			form(uri.getRawQuery(), params);
			form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), params);
			if ((host != null && host.startsWith("img.media.example")) || path.endsWith(".png") || path.endsWith(".jpg")) {
				send(exchange, 200, "image/png", picture(path));
			} else if (path.endsWith(".mp3") || path.endsWith(".apk")) {
				send(exchange, 200, "application/octet-stream", AUDIO);
			} else {
				Object answer;
				synchronized (this) {
					answer = answer(path, params, "GET".equals(exchange.getRequestMethod()));
				}
				if (answer == null) {
					send(exchange, 404, "text/plain", "not found".getBytes());
				} else {
					send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private Object answer(String path, Map<String, String> p, boolean get) throws JSONException {
		String sn = value(p, "sn");
		if (path.equals("/found/top")) {
			return render(list(home.getJSONArray("banners")), sn);
		} else if (path.equals("/recommend")) {
			JSONArray sections = home.getJSONArray("sections");
			JSONArray out = new JSONArray();
			for (int i = 0; i < sections.length(); i++) {
				JSONObject section = copy(sections.getJSONObject(i), "items");
				out.put(section.put("radioInfos", render(list(sections.getJSONObject(i).getJSONArray("items")), sn)));
			}
			return out;
		} else if (path.equals("/recommend/catemain")) {
			return categories;
		} else if (path.equals("/recommend/shotkey")) {
			JSONArray words = home.getJSONArray("hotwords");
			JSONArray out = new JSONArray();
			for (int i = 0; i < words.length(); i++) {
				out.put(new JSONObject().put("name", words.getString(i)));
			}
			return out;
		} else if (path.equals("/search/index")) {
			// 直播、节目、专辑中名称含关键字的
			String keyword = value(p, "keyword");
			List<String> found = new ArrayList<String>();
			for (String type : new String[] { "6-", "5-", "4-" }) {
				for (String key : items.keySet()) {
					if (keyword.length() > 0 && key.startsWith(type) && items.get(key).getString("name").contains(keyword)) {
						found.add(key);
					}
				}
			}
			return render(found, sn);
		} else if (path.equals("/recommend/hotcate")) {
			JSONArray shows = home.getJSONArray("hotshows");
			JSONArray out = new JSONArray();
			for (int i = 0; i < shows.length() && i < number(p, "page_num", shows.length()); i++) {
				out.put(copy(shows.getJSONObject(i), "items").put("recommed", shows.getJSONObject(i).getString("name")));
			}
			return out;
		} else if (path.equals("/recommend/ranklist")) {
			// 每个榜单先给前三名，"全部"见 moreUrl
			JSONArray rankings = home.getJSONArray("rankings");
			JSONArray out = new JSONArray();
			for (int i = 0; i < rankings.length(); i++) {
				List<String> top = list(rankings.getJSONObject(i).getJSONArray("items"));
				out.put(copy(rankings.getJSONObject(i), "items", "id").put("radioList", render(top.subList(0, Math.min(3, top.size())), sn)));
			}
			return out;
		} else if (path.equals("/recommend/classific")) {
			JSONArray out = new JSONArray();
			String[][] chooses = { { "最热", "&is_type=0" }, { "最新", "&is_type=1" } };
			for (String[] choose : chooses) {
				JSONArray list = new JSONArray();
				JSONArray cats = categoryList(2);
				for (int i = 0; i < cats.length(); i++) {
					list.put(new JSONObject().put("name", cats.getJSONObject(i).getString("name"))
							.put("detailUrl", API + "/more/list?cat=" + cats.getJSONObject(i).getString("id") + choose[1]));
				}
				out.put(new JSONObject().put("chooseName", choose[0]).put("categoryList", list));
			}
			JSONArray all = new JSONArray().put(new JSONObject().put("name", "全部专辑").put("detailUrl", API + "/more/list?is_type=1"));
			return out.put(new JSONObject().put("chooseName", "全部").put("categoryList", all));
		} else if (path.equals("/recommend/upgrade")) {
			JSONObject version = home.getJSONObject("versions").optJSONObject(value(p, "package"));
			return version == null ? new JSONObject() : version;
		} else if (path.equals("/recommend/orderbinfo")) {
			// 下单：付费专辑且本机未买过时为 0（待支付），已买过为 2
			JSONObject album = items.get("4-" + value(p, "album_id"));
			if (album == null || album.getString("price_index_id").equals("0")) {
				return status(1);
			}
			return status(paid.contains(sn + "-" + value(p, "album_id")) ? 2 : 0);
		} else if (path.equals("/recommend/orderbuy")) {
			// 支付完成：记下本机买了这个专辑
			if (items.get("4-" + value(p, "album_id")) == null || sn.length() == 0) {
				return status(1);
			}
			paid.add(sn + "-" + value(p, "album_id"));
			return status(0);
		} else if (path.equals("/comment/docomment")) {
			if (value(p, "content").length() == 0) {
				return status(1);
			}
			feedback.add(p);
			return status(0);
		} else if (path.equals("/favorite/collect")) {
			String key = value(p, "type_id") + "-" + value(p, "value_id");
			if (sn.length() == 0) {
				return status(5);
			} else if (value(p, "GUID").length() == 0) {
				return status(6);
			} else if (!items.containsKey(key)) {
				return status(1);
			} else if (favourites(sn).contains(key)) {
				return status(2);
			}
			favourites(sn).add(0, key);
			return status(0);
		} else if (path.equals("/favorite/cancel")) {
			// type_id + value_id，或只有 id（该 id 的收藏都删）
			boolean removed = false;
			for (Iterator<String> it = favourites(sn).iterator(); it.hasNext();) {
				String key = it.next();
				if (p.containsKey("value_id") ? key.equals(value(p, "type_id") + "-" + value(p, "value_id"))
						: key.endsWith("-" + value(p, "id"))) {
					it.remove();
					removed = true;
				}
			}
			return status(removed ? 0 : 1);
		} else if (path.equals("/favlist/getFavlist")) {
			// type 0 全部，1 节目（含直播），2 专辑；page 从 1 起（0 同 1）
			List<String> list = new ArrayList<String>();
			for (String key : favourites(sn)) {
				if (value(p, "type").equals("2") ? key.startsWith("4-")
						: !value(p, "type").equals("1") || !key.startsWith("4-")) {
					list.add(key);
				}
			}
			int num = number(p, "page_num", 20);
			int page = Math.max(1, number(p, "page", 1));
			return new JSONObject().put("totalPage", (list.size() + num - 1) / num)
					.put("radioList", render(slice(list, (page - 1) * num, num), sn));
		} else if (path.equals("/isfav/getfavflag")) {
			JSONArray flags = new JSONArray();
			for (String id : value(p, "ids").split(",")) {
				String[] pair = id.split("-");
				if (pair.length == 2 && favourites(sn).contains(pair[1] + "-" + pair[0])) {
					flags.put(new JSONObject().put("id", Integer.parseInt(pair[0])).put("type", pair[1]));
				}
			}
			return new JSONObject().put("cate", value(p, "cate")).put("favStatusList", flags);
		} else if (path.equals("/liveArea")) {
			JSONArray out = new JSONArray();
			for (int i = 0; i < areas.length(); i++) {
				JSONObject area = areas.getJSONObject(i);
				out.put(copy(area, "channels").put("subCityList", channels(area, value(p, "cat_id"), sn)));
			}
			return out;
		} else if (path.equals("/live/province")) {
			// 一个地区的电台，按直播分类分组
			JSONObject area = area(value(p, "id"));
			JSONArray cats = categoryList(1);
			JSONArray out = new JSONArray();
			for (int i = 0; area != null && i < cats.length(); i++) {
				String cat = cats.getJSONObject(i).getString("catID");
				if (value(p, "cat_id").length() == 0 || value(p, "cat_id").equals(cat)) {
					out.put(new JSONObject().put("categoryName", cats.getJSONObject(i).getString("name"))
							.put("categoryList", channels(area, cat, sn)));
				}
			}
			return area == null ? null : out;
		} else if (path.equals("/api/Client/category_shengshitai")) {
			JSONArray out = new JSONArray();
			for (int i = 0; i < areas.length(); i++) {
				out.put(new JSONObject().put("categoryName", areas.getJSONObject(i).getString("name"))
						.put("categoryList", channels(areas.getJSONObject(i), "", sn)));
			}
			return out;
		} else if (path.equals("/live/bill")) {
			JSONObject channel = items.get("6-" + value(p, "id"));
			return channel == null ? null : bill(channel, number(p, "day", 0));
		} else if (path.equals("/live/back")) {
			// 回听：昨天节目单中一项的录音地址
			return new JSONObject().put("id", number(p, "id", 0)).put("url", "http://api.audio-platform.example/back/"
					+ value(p, "ht_date") + "/" + number(p, "id", 0) + ".mp3");
		} else if (path.equals("/category/detail")) {
			return category(value(p, "id"), sn);
		} else if (path.equals("/more/list")) {
			return more(p, sn);
		} else if (path.equals("/album/list")) {
			JSONObject album = items.get("4-" + value(p, "id"));
			if (album == null) {
				return null;
			}
			List<String> list = programs(album);
			if (get) {
				return render(list, sn);
			}
			int order = number(p, "order", 1);
			if (order == 0) {
				Collections.reverse(list);
			}
			return new JSONObject().put("count", list.size()).put("order", order)
					.put("radioList", render(slice(list, number(p, "page", 0), number(p, "page_num", 10)), sn));
		} else if (path.equals("/album/intro")) {
			JSONObject album = items.get("4-" + value(p, "id"));
			return album == null ? null : item("4-" + value(p, "id"), sn);
		} else if (path.equals("/program/current")) {
			// 专辑中正在播的节目：pro_id，不在专辑里时为第一个
			JSONObject album = items.get("4-" + value(p, "album"));
			if (album == null) {
				return null;
			}
			List<String> list = programs(album);
			return item(list.contains("5-" + value(p, "pro_id")) ? "5-" + value(p, "pro_id") : list.get(0), sn);
		}
		return null;
	}

	/** "more" lists: cat=<category> (no cat: all albums), hot=<hot show> or rank=<ranking>;
	 * is_type (h_type) 0 by play count, else as listed; page is an item offset (with h_type a page number) */
	private JSONObject more(Map<String, String> p, String sn) throws JSONException {
		List<String> list = new ArrayList<String>();
		if (p.containsKey("hot") || p.containsKey("rank")) {
			JSONArray from = home.getJSONArray(p.containsKey("hot") ? "hotshows" : "rankings");
			for (int i = 0; i < from.length(); i++) {
				if (String.valueOf(from.getJSONObject(i).getInt("id")).equals(value(p, p.containsKey("hot") ? "hot" : "rank"))) {
					list = list(from.getJSONObject(i).getJSONArray("items"));
				}
			}
		} else {
			for (int i = 0; i < albums.length(); i++) {
				if (!p.containsKey("cat") || albums.getJSONObject(i).getString("cat").equals(value(p, "cat"))) {
					list.add("4-" + albums.getJSONObject(i).getInt("id"));
				}
			}
		}
		String type = p.containsKey("h_type") ? value(p, "h_type") : value(p, "is_type");
		if (type.equals("0")) {
			Collections.sort(list, new Comparator<String>() {
				public int compare(String a, String b) {
					return Integer.parseInt(items.get(b).optString("playCount", "0")) - Integer.parseInt(items.get(a).optString("playCount", "0"));
				}
			});
		}
		int num = number(p, "page_num", 10);
		int from = p.containsKey("h_type") ? (Math.max(1, number(p, "page", 1)) - 1) * num : number(p, "page", 0);
		return new JSONObject().put("type", type).put("count", list.size()).put("radioList", render(slice(list, from, num), sn));
	}

	/** second-level category page: header, its albums, its programmes */
	private JSONArray category(String id, String sn) throws JSONException {
		JSONArray cats = categoryList(2);
		for (int i = 0; i < cats.length(); i++) {
			if (cats.getJSONObject(i).getString("id").equals(id)) {
				String name = cats.getJSONObject(i).getString("name");
				List<String> albumKeys = new ArrayList<String>();
				List<String> programKeys = new ArrayList<String>();
				for (int j = 0; j < albums.length(); j++) {
					if (albums.getJSONObject(j).getString("cat").equals(id)) {
						albumKeys.add("4-" + albums.getJSONObject(j).getInt("id"));
						programKeys.addAll(programs(albums.getJSONObject(j)));
					}
				}
				return new JSONArray()
						.put(section(name, name, "", render(albumKeys, sn)))
						.put(section(name, name + "专辑", API + "/more/list?cat=" + id, render(albumKeys, sn)))
						.put(section(name, name + "节目", "", render(programKeys, sn)));
			}
		}
		return null;
	}

	private static JSONObject section(String cateType, String title, String moreUrl, JSONArray radioInfos) throws JSONException {
		// categoryList: the same items as AlbumActivity reads this page (type 1003)
		return new JSONObject().put("cateType", cateType).put("titleName", title).put("moreUrl", moreUrl).put("radioInfos", radioInfos)
				.put("categoryList", radioInfos);
	}

	/** a channel's bill for today + day; yesterday's entries can be listened back */
	private static JSONArray bill(JSONObject channel, int day) throws JSONException {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, day);
		String htData = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
		JSONArray bill = channel.getJSONArray("bill");
		JSONArray out = new JSONArray();
		for (int i = 0; i < bill.length(); i++) {
			int id = channel.getInt("id") * 100 + i + 1;
			JSONArray back = new JSONArray();
			if (day < 0) {
				back.put(new JSONObject().put("id", id).put("url", API + "/live/back?id=" + id));
			}
			out.put(new JSONObject().put("id", id).put("name", bill.getJSONArray(i).getString(2))
					.put("channleId", String.valueOf(channel.getInt("id"))).put("htData", htData)
					.put("playTimeStart", bill.getJSONArray(i).getString(0)).put("playTimeEnd", bill.getJSONArray(i).getString(1))
					.put("playUrlList", back));
		}
		return out;
	}

	/** one album, programme or live channel as the app reads it (RadioInfo), collect for sn */
	private JSONObject item(String key, String sn) throws JSONException {
		JSONObject data = items.get(key);
		JSONObject out;
		if (key.startsWith("4-")) {
			JSONArray programmes = albumUrls(data, sn);
			out = copy(data, "cat", "programs").put("type", "4").put("albumUrlList", programmes).put("playUrlList", programmes)
					.put("is_payorder", paid.contains(sn + "-" + data.getInt("id")));
		} else if (key.startsWith("5-")) {
			JSONObject album = albumOf.get(data.getInt("id"));
			out = new JSONObject();
			for (String name : new String[] { "imgUrl", "albumDetailImgUrl", "albumListUrl", "albumIntroductionUrl", "currentPlay" }) {
				out.put(name, album.getString(name));
			}
			copy(data, out, "url");
			out.put("type", "5").put("albumUrlList", albumUrls(album, sn)).put("playUrlList", urls(Collections.singletonList(key)));
		} else {
			// 直播：当前时段的节目
			out = copy(data, "cat", "bill", "url").put("type", "6").put("playUrlList", urls(Collections.singletonList(key)));
			String now = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
			JSONArray bill = data.getJSONArray("bill");
			for (int i = 0; i < bill.length(); i++) {
				if (bill.getJSONArray(i).getString(0).compareTo(now) <= 0 && now.compareTo(bill.getJSONArray(i).getString(1)) < 0) {
					out.put("currentPlay", bill.getJSONArray(i).getString(2))
							.put("currentPlayTime", bill.getJSONArray(i).getString(0) + "-" + bill.getJSONArray(i).getString(1));
				}
			}
		}
		return out.put("recommed", data.getString("name")).put("collect", favourites(sn).contains(key));
	}

	private JSONArray render(List<String> keys, String sn) throws JSONException {
		JSONArray out = new JSONArray();
		for (String key : keys) {
			out.put(item(key, sn));
		}
		return out;
	}

	/** the album's programmes to play: of a paid album that sn hasn't bought, only the free one, the first that
	 * the album page lists in its default order (descending) */
	private JSONArray albumUrls(JSONObject album, String sn) throws JSONException {
		List<String> keys = programs(album);
		if (!album.getString("price_index_id").equals("0") && !paid.contains(sn + "-" + album.getInt("id"))) {
			keys = keys.subList(keys.size() - 1, keys.size());
		}
		return urls(keys);
	}

	private JSONArray urls(List<String> keys) throws JSONException {
		JSONArray out = new JSONArray();
		for (String key : keys) {
			out.put(new JSONObject().put("id", items.get(key).getInt("id")).put("url", items.get(key).getString("url")));
		}
		return out;
	}

	private List<String> programs(JSONObject album) throws JSONException {
		List<String> keys = new ArrayList<String>();
		JSONArray programs = album.getJSONArray("programs");
		for (int i = 0; i < programs.length(); i++) {
			keys.add("5-" + programs.getJSONObject(i).getInt("id"));
		}
		return keys;
	}

	/** an area's channels, of one live category when cat is given */
	private JSONArray channels(JSONObject area, String cat, String sn) throws JSONException {
		List<String> keys = new ArrayList<String>();
		JSONArray channels = area.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			if (cat.length() == 0 || channels.getJSONObject(i).getString("cat").equals(cat)) {
				keys.add("6-" + channels.getJSONObject(i).getInt("id"));
			}
		}
		return render(keys, sn);
	}

	/** the categories of a categoryType: 1 live, 2 on demand */
	private JSONArray categoryList(int type) throws JSONException {
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getInt("categoryType") == type) {
				return categories.getJSONObject(i).getJSONArray("categoryList");
			}
		}
		return new JSONArray();
	}

	private JSONObject area(String id) throws JSONException {
		for (int i = 0; i < areas.length(); i++) {
			if (String.valueOf(areas.getJSONObject(i).getInt("id")).equals(id)) {
				return areas.getJSONObject(i);
			}
		}
		return null;
	}

	private List<String> favourites(String sn) {
		List<String> list = favourites.get(sn);
		if (list == null) {
			list = new ArrayList<String>();
			favourites.put(sn, list);
		}
		return list;
	}

	/** data references "album:1", "prog:11", "live:101" → item keys */
	private static List<String> list(JSONArray refs) throws JSONException {
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < refs.length(); i++) {
			keys.add(refs.getString(i).replace("album:", "4-").replace("prog:", "5-").replace("live:", "6-"));
		}
		return keys;
	}

	private static List<String> slice(List<String> list, int from, int num) {
		return list.subList(Math.min(Math.max(0, from), list.size()), Math.min(Math.max(0, from) + Math.max(0, num), list.size()));
	}

	private static JSONObject copy(JSONObject from, String... except) throws JSONException {
		return copy(from, new JSONObject(), except);
	}

	private static JSONObject copy(JSONObject from, JSONObject to, String... except) throws JSONException {
		List<String> skip = java.util.Arrays.asList(except);
		for (Iterator<String> it = from.keys(); it.hasNext();) {
			String key = it.next();
			if (!skip.contains(key)) {
				to.put(key, from.get(key));
			}
		}
		return to;
	}

	private static JSONObject status(int status) throws JSONException {
		return new JSONObject().put("status", status);
	}

	private static String value(Map<String, String> params, String key) {
		return params.containsKey(key) ? params.get(key) : "";
	}

	private static int number(Map<String, String> params, String key, int fallback) {
		try {
			return Integer.parseInt(value(params, key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** query string or form body (x-www-form-urlencoded, UTF-8) */
	private static void form(String text, Map<String, String> params) throws IOException {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** A picture for an image path: 64×64 in one colour, which the path picks, so neighbouring pictures differ. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() * 0x9E3779B9 >>> 24) / 256f, 0.4f, 0.9f));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
