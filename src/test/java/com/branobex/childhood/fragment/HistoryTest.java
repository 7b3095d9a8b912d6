/*
 * Checks two kinds of history through the app's content provider. The first test plays home grid
 * items, then follows the listening history into the Mine tab and LookHistoryActivity, where a
 * ticked row can be cleared. The second stores search keywords with Tools.saveSearchHistory and
 * removes them through the provider. rows() counts either table so each step can be checked
 * against what was stored, not only against what the screens show.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.branobex.childhood.Host;
import com.branobex.history.R;
import com.privilin.app.utils.Tools;
import com.privilin.fm.database.RadioEntity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Listening history (FmPlayerManager -> VideoProvider -> LookHistoryActivity) and search history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * "look" selects the listening-history table; any other name counts the search-history table.
	 */
	private static int rows(String name) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				"look".equals(name) ? RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI : RadioEntity.SearchHistory.SEARCH_HISTORY_URI,
				null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static void play(final GridView grid, int position, final String url) {
		// The position is passed as both position and id, and the click must produce a play of the
		// given URL before the helper returns.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Host.assertPlays(url);
	}

	@Test
	public void playedItemsAreListedOnceNewestFirstAndTickedOnesCleared() {
		Host.device();
		Activity main = Host.launch();
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// More than two tiles are needed because position 2 is played.
				return grid.getAdapter().getCount() > 2;
			}
		}));
		// 北京少儿广播, 上下五千年, then 北京少儿广播 again: recorded once
		play(grid, 0, "http://api.audio-platform.example/live/101.mp3");
		play(grid, 2, "http://api.audio-platform.example/audio/11.mp3");
		play(grid, 0, "http://api.audio-platform.example/live/101.mp3");
		// Three plays but two rows: replaying a channel adds no second row.
		assertEquals(2, rows("look"));

		Host.tab(main, R.string.tab_mine);
		String mine = Host.texts(main.findViewById(R.id.his_partlist));
		// The whole text is the failure message. 北京少儿广播 was played again last yet stays below
		// 上下五千年, so a replay does not move a row up.
		assertTrue(mine, mine.startsWith("上下五千年\n从盘古开天") && mine.contains("\n北京少儿广播\n陪伴孩子")); // newest first
		// no favourites yet: their list takes no height
		final ListView favs = (ListView) main.findViewById(R.id.fav_partlist);
		// Waits for the adapter to be set so the zero height is the loaded empty state, not the
		// layout before loading.
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return favs.getAdapter() != null;
			}
		}));
		assertEquals(0, favs.getLayoutParams().height);
		main.findViewById(R.id.ll_history).performClick();
		LookHistoryActivity history = Host.next();
		ListView list = (ListView) history.findViewById(R.id.history_list);
		assertEquals("上下五千年\n分享\n北京少儿广播\n分享\n", Host.texts(list));

		// the clear button shows once a row is ticked; it clears that row only
		assertEquals(View.GONE, history.hisSel.getVisibility());
		// Ticking row 0 (上下五千年) is what makes the clear button appear.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, history.hisSel.getVisibility());
		history.hisSel.performClick();
		Host.step();
		// Only the unticked row is left, both on screen and in the provider.
		assertEquals("北京少儿广播\n分享\n", Host.texts(list));
		assertEquals(1, rows("look"));
	}

	@Test
	public void searchKeywordsAreStoredOnceAndDeletedThroughTheProvider() {
		Host.device();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Tools.saveSearchHistory("三国", RuntimeEnvironment.getApplication());
		Tools.saveSearchHistory("成语", RuntimeEnvironment.getApplication());
		// Saving 三国 again adds no second row.
		Tools.saveSearchHistory("三国", RuntimeEnvironment.getApplication());
		// With "_id desc" the newest insert comes first; 成语 leading shows the repeated 三国 was not
		// inserted again with a newer id.
		Cursor cursor = resolver.query(RadioEntity.SearchHistory.SEARCH_HISTORY_URI, null, null, null, "_id desc");
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("成语", cursor.getString(cursor.getColumnIndex(RadioEntity.SearchHistory.NAME)));
		cursor.close();

		// A null selection deletes every search-history row.
		resolver.delete(RadioEntity.SearchHistory.SEARCH_HISTORY_URI, null, null);
		assertEquals(0, rows("search"));
	}
}
