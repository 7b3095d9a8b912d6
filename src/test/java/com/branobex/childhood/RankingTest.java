/*
 * Tests drive the ranking tab of the launched main activity under Robolectric, and each test
 * starts with Host.device() and Host.launch(). rankingTab switches to the tab and returns the
 * first ranking's ListView once the tab is ready. The tests tap a row and check which audio URL
 * plays. They toggle the first row's favourite icon, including against a server that refuses it,
 * and read back which drawable the icon was made from. They also open the all-rankings activity,
 * switch its category and play a row.
 */
package com.branobex.childhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.branobex.childhood.fragment.AllRankingActivity;
import com.branobex.history.R;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ranking tab and all rankings. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	/** Opens the ranking tab and waits for its lists; returns the first ranking's list. */
	private static ListView rankingTab(Activity main) {
		Host.tab(main, R.string.tab_ranking);
		final LinearLayout container = (LinearLayout) main.findViewById(R.id.ranking_container);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Ready means four children, with at least one row laid out in the list at index
				// 1. tap and favIcon use getChildAt, which returns null for rows that are not
				// attached yet.
				return container.getChildCount() == 4 && ((ListView) container.getChildAt(1)).getChildCount() > 0;
			}
		}));
		// The favourite test calls this again after each click, so the list it checks is the one
		// present after the tab is shown again.
		return (ListView) container.getChildAt(1);
	}

	private static void tap(ListView list, int position) {
		// The position is passed as both the row position and its id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static int favIcon(ListView list) {
		// getCreatedFromResId gives the drawable resource the icon was made from, so the asserts
		// can compare it with R.drawable.common_fav or common_nor_fav.
		return shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.ranking_list_item_fav)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rankingRowPlays() {
		Host.device();
		Activity main = Host.launch();
		ListView list = rankingTab(main);
		String texts = Host.texts(main.findViewById(R.id.ranking_container));
		assertTrue(texts, texts.contains("节目热播榜") && texts.contains("盘古开天地") && texts.contains("专辑人气榜"));
		tap(list, 0);
		Host.assertPlays("http://api.audio-platform.example/audio/11.mp3");
	}

	@Test
	public void rankingFavouriteIsKeptAndShown() throws Exception {
		Host.device();
		Activity main = Host.launch();
		ListView list = rankingTab(main);
		assertEquals(R.drawable.common_nor_fav, favIcon(list));
		list.getChildAt(0).findViewById(R.id.ranking_list_item_fav).performClick();
		// settle gives the toggle's request time to finish before the tab is read again.
		Host.settle(500);
		list = rankingTab(main);
		assertEquals(R.drawable.common_fav, favIcon(list));
		list.getChildAt(0).findViewById(R.id.ranking_list_item_fav).performClick();
		Host.settle(500);
		list = rankingTab(main);
		assertEquals(R.drawable.common_nor_fav, favIcon(list));
		// the server fails to store it: the row shows it as not kept again
		HttpServer refusing = Host.refusingApi("{\"status\":1}");
		list.getChildAt(0).findViewById(R.id.ranking_list_item_fav).performClick();
		// The icon changes as soon as it is tapped, before the refusing server has answered.
		assertEquals(R.drawable.common_fav, favIcon(list));
		Host.settle(500);
		refusing.stop(0);
		// After the refusal arrives, the icon goes back to the not-kept drawable.
		assertEquals(R.drawable.common_nor_fav, favIcon(list));
	}

	@Test
	public void allRankingsPickACategoryAndPlay() {
		Host.device();
		Activity main = Host.launch();
		rankingTab(main);
		((LinearLayout) main.findViewById(R.id.ranking_container)).getChildAt(0).findViewById(R.id.all_ranking).performClick();
		final AllRankingActivity all = Host.next();
		final ListView items = (ListView) all.findViewById(R.id.list_all_ranking);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(items).contains("孔融让梨");
			}
		}));
		all.findViewById(R.id.ranking_title).performClick();
		Host.step();
		ListView cats = (ListView) all.findViewById(R.id.ranking_category);
		assertEquals(View.VISIBLE, cats.getVisibility());
		// Row 1 of the category list switches both the items shown and the title checked below.
		tap(cats, 1);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(items).contains("上下五千年");
			}
		}));
		assertEquals("专辑人气榜", Host.texts(all.findViewById(R.id.ranking_title)).trim());
		tap(items, 0);
		Host.assertPlays("http://api.audio-platform.example/audio/11.mp3");
	}
}
