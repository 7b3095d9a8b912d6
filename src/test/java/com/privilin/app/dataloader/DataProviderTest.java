/*
 * Tests DataProvider.postDataWithContext on Robolectric. post() sends a URL with a type code and
 * optional parameters, and the listener stores either the DataHolder or the type reported as
 * having no data. The answer comes back through the main looper, so post() polls with
 * Host.idleUntil until one of the two fields is set. It returns the holder, or null when only
 * noData was set. The tests read typed lists from the holder, check that a failed URL reports its
 * type, and count named loader threads to show that repeated requests do not add threads.
 */
package com.privilin.app.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branobex.childhood.Host;
import com.privilin.app.entity.FavList;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.entity.RankingList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

	/**
	 * Both fields are reset before each post, so a value left by an earlier post never ends the
	 * wait.
	 */
	private DataHolder answer;
	private int noData;

	@Before
	public void setUp() {
		Host.device();
	}

	/** Posts as the screens do and idles the main looper until the answer (or the word that there is none) is in. */
	private DataHolder post(String url, int type, HashMap<String, String> params) {
		answer = null;
		noData = 0;
		DataProvider.getInstance().postDataWithContext(RuntimeEnvironment.getApplication(), url,
				new DataProvider.DataListener() {
					public void onDataReady(DataHolder dataHolder) {
						answer = dataHolder;
					}

					public void onNoData(int type) {
						noData = type;
					}
				}, type, params);
		assertTrue(url, Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait relies on nonzero type codes: a no-data call with type 0 would leave
				// noData unchanged.
				return answer != null || noData != 0;
			}
		}));
		return answer;
	}

	@Test
	public void rankingsComeBackAsEntitiesAndTheirMoreUrlPages() {
		// Type 1005 is the code paired with the ranking URL in these tests. The holder's
		// rankingList field carries the parsed entities.
		ArrayList<RankingList> rankings = post("http://api.audio-platform.example/recommend/ranklist", 1005, null).rankingList;
		assertEquals(2, rankings.size());
		assertEquals("专辑人气榜", rankings.get(1).getName());
		RadioInfo first = rankings.get(1).getRadioList().get(0);
		assertEquals("上下五千年", first.getRecommed());
		assertEquals(4, first.getAlbumUrlList().size());

		HashMap<String, String> page = new HashMap<String, String>();
		page.put("page", "3");
		page.put("page_num", "10");
		// Follows the ranking's own more URL. The answer's count (4) is separate from this page's
		// entries (1), so getCount is not the page size.
		HomeMoreInfo all = post(rankings.get(1).getMoreUrl(), 1006, page).allRankingList.get(0);
		assertEquals(4, all.getCount());
		assertEquals(1, all.getRadioList().size());
		assertEquals("科学家的故事", all.getRadioList().get(0).getRecommed());
	}

	@Test
	public void collectedAlbumIsInTheFavouriteList() {
		HashMap<String, String> album = new HashMap<String, String>();
		album.put("type_id", "4");
		album.put("value_id", "2");
		assertEquals(0, post("http://api.radio.example/favorite/collect", 85, album).favRespond);
		// The same request twice gives 0, then 2, so the collection is kept between posts.
		assertEquals(2, post("http://api.radio.example/favorite/collect", 85, album).favRespond);

		HashMap<String, String> list = new HashMap<String, String>();
		list.put("type", "0");
		list.put("page", "1");
		list.put("page_num", "5");
		FavList favs = post("http://api.service.example/favlist/getFavlist", 1014, list).partFavList.get(0);
		assertEquals("1", favs.getTotalPage());
		assertEquals(1, favs.getRadioList().size());
		assertEquals("三国故事", favs.getRadioList().get(0).getName());
		assertTrue(favs.getRadioList().get(0).isCollect());
	}

	@Test
	public void aFailedRequestIsReportedAsNoData() {
		// An unknown path makes post() return null, with the listener given the request's type
		// 1005.
		assertNull(post("http://api.radio.example/no/such/page", 1005, null));
		assertEquals(1005, noData);
	}

	@Test
	public void requestsShareTheLoaderThreads() {
		for (int i = 0; i < 6; i++) {
			post("http://api.audio-platform.example/recommend/ranklist", 1005, null);
		}
		// Measured after six posts, so the pools have already made their threads; six more posts
		// must not add any.
		int threads = loaderThreads();
		for (int i = 0; i < 6; i++) {
			post("http://api.audio-platform.example/recommend/ranklist", 1005, null);
		}
		assertEquals(threads, loaderThreads());
	}

	/** The live threads that HttpTask's pools made (BlockThread names them " #n"). */
	private static int loaderThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Counts by name prefix, so any other thread whose name starts the same way would be
			// counted too.
			if (t.getName().startsWith(" #")) {
				n++;
			}
		}
		return n;
	}
}
