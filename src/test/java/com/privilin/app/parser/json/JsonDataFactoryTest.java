/*
 * Calls JsonDataFactory's parsers directly, without Robolectric. Malformed JSON, an empty string,
 * the literal null and a wrongly shaped array must each give an empty but usable result rather
 * than an exception. The expected fallbacks are empty lists, a total page of "0", empty strings,
 * version 0, the collect-failure constant and false flags. A well-formed radio list must carry its
 * nested album and play URL lists.
 */
package com.privilin.app.parser.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privilin.app.constants.CommonConstant;
import com.privilin.app.entity.RadioInfo;

import org.junit.Test;

import java.util.ArrayList;

public class JsonDataFactoryTest {

	@Test
	public void badEmptyOrNullAnswersGiveEmptyResults() {
		// The inputs are truncated JSON, an empty string, the literal null, and an array whose
		// elements are not objects.
		String[] answers = { "{\"radioList\": [", "", "null", "[1, \"x\"]" };
		for (String json : answers) {
			assertEquals(json, 0, JsonDataFactory.getRadioInfoList(json).size());
			// Even on bad input the home-more parser gives a list with one element, and that
			// element's radio list is empty; parseAllFav below does the same.
			assertEquals(json, 0, JsonDataFactory.getHomeMoreList(json).get(0).getRadioList().size());
			assertEquals(json, "0", JsonDataFactory.parseAllFav(json).get(0).getTotalPage());
			assertEquals(json, 0, JsonDataFactory.getCategoryReqAlbumList(json).getRadioList().size());
			assertEquals(json, 0, JsonDataFactory.getRankFavList(json).getFavStatusList().size());
			assertEquals(json, "", JsonDataFactory.getCategoryReqMoreDetailIntro(json).getPrice_index_id());
			assertEquals(json, 0, JsonDataFactory.getVersionInfo(json).getVersion());
			assertEquals(json, "", JsonDataFactory.getFeedbackInfo(json));
			assertEquals(json, CommonConstant.COLLECT_FAILURE, JsonDataFactory.getAddFavStatus(json).intValue());
			assertFalse(json, JsonDataFactory.getFavFlag(json));
			assertFalse(json, JsonDataFactory.getOrderStatue(json));
		}
	}

	@Test
	public void radioListCarriesItsNestedUrlLists() {
		// The second item has only a playUrlList, which shows that the two URL lists are filled
		// independently.
		ArrayList<RadioInfo> list = JsonDataFactory.getRadioInfoList("[{\"id\": 3, \"type\": \"4\","
				+ " \"recommed\": \"Stories\", \"collect\": true, \"albumListUrl\": \"http://api.radio.example/album/list?id=3\","
				+ " \"albumUrlList\": [{\"id\": 31, \"url\": \"http://api.radio.example/audio/31.mp3\"},"
				+ " {\"id\": 32, \"url\": \"http://api.radio.example/audio/32.mp3\"}]}, {\"id\": 6, \"type\": \"6\","
				+ " \"playUrlList\": [{\"id\": 60, \"url\": \"http://api.radio.example/live/6.mp3\"}]}]");

		assertEquals(2, list.size());
		RadioInfo album = list.get(0);
		assertEquals(3, album.getId());
		assertEquals("4", album.getType());
		assertEquals("Stories", album.getRecommed());
		assertTrue(album.isCollect());
		assertEquals("http://api.radio.example/album/list?id=3", album.getAlbumListUrl());
		assertEquals(2, album.getAlbumUrlList().size());
		assertEquals(32, album.getAlbumUrlList().get(1).getId());
		assertEquals("http://api.radio.example/audio/32.mp3", album.getAlbumUrlList().get(1).getUrl());
		// A list absent from the JSON comes back empty, not null.
		assertEquals(0, album.getPlayUrlList().size());
		assertEquals("http://api.radio.example/live/6.mp3", list.get(1).getPlayUrlList().get(0).getUrl());
	}
}
