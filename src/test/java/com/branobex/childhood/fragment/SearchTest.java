/*
 * Drives the search tab on Robolectric. Each test resets the device with Host.device(), launches
 * the main screen, switches to the search tab and searches by typing, by tapping a hot keyword or
 * by tapping a history entry. It then checks the result screen that Host.next() returns. Results
 * arrive asynchronously, so albums() polls with Host.idleUntil until the album list is visible and
 * starts with the expected album, and only then reads the row count. Searched keywords persist
 * between launches, and a later launch lists them newest first.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.branobex.childhood.Host;
import com.branobex.history.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search tab: keyword search (only the album page is built), hot keywords, search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The main screen on its search tab. */
	private static Activity searchTab() {
		final Activity main = Host.launch();
		Host.tab(main, R.string.tab_search);
		return main;
	}

	/**
	 * Fills the tab's own input and clicks search. Host.next() is expected to hand back the result
	 * screen the click started, so use this only where a search should start one.
	 */
	private static SearchResultActivity search(Activity main, String keyword) {
		((EditText) main.findViewById(R.id.search_input)).setText(keyword);
		main.findViewById(R.id.search_button).performClick();
		return Host.next();
	}

	/** Waits until the result screen lists the album, then gives the number of albums listed. */
	private static int albums(SearchResultActivity result, final String album) {
		final ListView list = (ListView) result.findViewById(R.id.search_result_album_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The trailing newline makes this a whole-item match. Host.texts ends each item
				// with \n, as the hot-keyword assertion shows, so the first item must equal the
				// album rather than merely begin with it.
				return list.getVisibility() == View.VISIBLE && Host.texts(list).startsWith(album + "\n");
			}
		}));
		// Counts the rows laid out in the list. The tests expect exactly 1.
		return list.getChildCount();
	}

	/** Searches again from the result screen's own bar. */
	private static void searchAgain(SearchResultActivity result, String keyword) {
		EditText bar = (EditText) result.findViewById(R.id.search_text);
		bar.setText(keyword);
		bar.requestFocus();
		// Robolectric leaves getCurrentFocus() to the host
		shadowOf(result).setCurrentFocus(bar);
		// Clicked only after the focus is recorded, so the search reads its keyword from this bar.
		result.findViewById(R.id.ll_search_btn).performClick();
	}

	@Test
	public void keywordsGiveTheirAlbumsAndOnePlays() {
		Host.device();
		SearchResultActivity result = search(searchTab(), "名人");
		// Exactly one album must match. A timeout in albums() fails the assertTrue inside it
		// before this count is checked.
		assertEquals(1, albums(result, "古代名人故事"));
		// 结果页上再搜另一个关键字
		searchAgain(result, "科学");
		assertEquals(1, albums(result, "科学家的故事"));
		ListView list = (ListView) result.findViewById(R.id.search_result_album_list);
		// The play icon inside the first row, not the row itself, is what starts playback.
		list.getChildAt(0).findViewById(R.id.search_res_album_play_img).performClick();
		Host.assertPlays("http://api.audio-platform.example/audio/41.mp3");
	}

	@Test
	public void hotKeywordSearchesForIt() {
		Host.device();
		Activity main = searchTab();
		final GridView hot = (GridView) main.findViewById(R.id.gv_hot);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The grid fills asynchronously, so the test waits for all five keywords before
				// reading their texts.
				return hot.getChildCount() == 5;
			}
		}));
		assertEquals("三国\n上下五千年\n成语\n名人\n故事\n", Host.texts(hot));
		// Position 2 is zero-based, so the third keyword, 成语, is searched, and the result screen's
		// bar must show it.
		hot.performItemClick(hot.getChildAt(2), 2, 2);
		SearchResultActivity result = Host.next();
		assertEquals("成语", ((EditText) result.findViewById(R.id.search_text)).getText().toString());
		assertEquals(1, albums(result, "历史成语故事"));
	}

	@Test
	public void searchedKeywordsShowInTheHistoryNextTime() {
		Host.device();
		SearchResultActivity result = search(searchTab(), "名人");
		searchAgain(result, "科学");
		// searchTab() launches a fresh main screen, so the history shown here must come from what
		// the earlier searches stored.
		Activity main = searchTab();
		GridView history = (GridView) main.findViewById(R.id.gv_history);
		assertEquals("科学\n名人\n", Host.texts(history));
		// 点历史记录再搜一次
		history.performItemClick(history.getChildAt(1), 1, 1);
		assertEquals(1, albums((SearchResultActivity) Host.next(), "古代名人故事"));
	}

	@Test
	public void emptyKeywordIsRefused() {
		Host.device();
		Activity main = searchTab();
		((EditText) main.findViewById(R.id.search_input)).setText("  ");
		main.findViewById(R.id.search_button).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// The refused search must not have started any activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// 结果页上也一样
		SearchResultActivity result = search(main, "名人");
		assertEquals(1, albums(result, "古代名人故事"));
		// The result screen's bar refuses an empty keyword with its own, different message.
		searchAgain(result, "");
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void programmeOnlyMatchesShowTheNoAlbumText() {
		Host.device();
		// the stand-in finds the programme 草船借箭; the album page keeps only albums
		final SearchResultActivity result = search(searchTab(), "草船");
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls for the no-album view because a programme-only match leaves the album list
				// without rows.
				return result.findViewById(R.id.search_no_album_data).getVisibility() == View.VISIBLE;
			}
		}));
		// The list is hidden outright, not just left empty.
		assertEquals(View.GONE, result.findViewById(R.id.search_result_album_list).getVisibility());
	}
}
