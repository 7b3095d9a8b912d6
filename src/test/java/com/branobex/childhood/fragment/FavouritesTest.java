/*
 * Covers collecting favourites and what follows from it: an album and its free programme are
 * collected from the album page and the player, then listed on the Mine tab, FavouritesActivity
 * and FavActivity, played back and deleted. Server-side state is read back through standIn(),
 * which repeats the favlist request and reduces the answer to newline-joined names so a whole list
 * compares as one string. Each test builds its state from a fresh device and launch through the
 * shared Host helpers, and the collecting helpers must run in order: the album is faved and its
 * first row played before the player can fav the programme.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.branobex.childhood.Host;
import com.branobex.childhood.player.PlayManager;
import com.branobex.childhood.player.PlayServer;
import com.branobex.history.R;
import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Configuration;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites: collected on the album page and in the player, listed by the Mine tab, FavouritesActivity, FavActivity. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * URL of the album's first row, the free programme; every play assertion here expects it,
	 * because the album's other programmes are paid.
	 */
	private static final String PROGRAMME = "http://api.audio-platform.example/audio/23.mp3";

	/**
	 * Written only by the listener in standIn(); it stays null until an answer arrives, and
	 * standIn() waits on exactly that.
	 */
	private DataHolder answer;

	/** The names of this device's favourites as the stand-in lists them (asked as the Mine tab asks). */
	private String standIn() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("page", "1");
		params.put("page_num", "20");
		// Cleared before each request so an answer left over from an earlier call cannot end the
		// wait at once.
		answer = null;
		DataProvider.getInstance().postDataWithContext(RuntimeEnvironment.getApplication(),
				"http://api.service.example/favlist/getFavlist", new DataProvider.DataListener() {
					public void onDataReady(DataHolder dataHolder) {
						answer = dataHolder;
					}

					// Nothing is stored on no data, so answer stays null and the wait below fails
					// the test instead of returning an empty list.
					public void onNoData(int type) {
					}
				}, 1014, params);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answer != null;
			}
		}));
		// Only the first part of partFavList is read; names come in the server's order, one per
		// line, so two favourites give "空城计\n三国故事\n" and none gives an empty string.
		StringBuilder names = new StringBuilder();
		for (RadioInfo info : answer.partFavList.get(0).getRadioList()) {
			names.append(info.getName()).append('\n');
		}
		return names.toString();
	}

	/**
	 * Each poll calls standIn(), which issues a new request, so this waits for the server's list
	 * to change rather than rereading one cached answer.
	 */
	private void awaitStandIn(final String names) {
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names.equals(standIn());
			}
		}));
	}

	/**
	 * Fails the test unless Host.idleUntil returns true for the condition.
	 */
	private static void await(Callable<Boolean> condition) {
		assertTrue(Host.idleUntil(condition));
	}

	/** Home: the paid album 三国故事 in its section -> its page: fav, then plays the page's first (free) row, 空城计. */
	private static CategoryRequestMoreDetailActivity collectAlbumAndPlay(Activity main) {
		// Waiting for all three rows before the fav tap makes sure the album's data has loaded, so
		// the fav and the row tap both act on the loaded album.
		Host.tapHomeSectionItem(main, "三国故事");
		CategoryRequestMoreDetailActivity album = Host.next();
		final ListView list = (ListView) album.findViewById(R.id.category_request_more_detail_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		album.findViewById(R.id.category_req_more_detail_fav).performClick();
		// A fresh row view from the adapter is clicked, so the click does not depend on the list
		// having laid out its children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Host.assertPlays(PROGRAMME);
		return album;
	}

	/** ... and collects the programme in the player. */
	private void collectAlbumAndProgramme(Activity main) {
		CategoryRequestMoreDetailActivity album = collectAlbumAndPlay(main);
		// The title bar's play image opens the player for whatever is playing, here the programme
		// just started.
		album.findViewById(R.id.ll_common_tit_play_img).performClick();
		DetailPlayerActivity player = Host.next();
		player.findViewById(R.id.ll_fav_btn).performClick();
		// The programme was collected last but is listed first; this waits until both collections
		// have reached the server.
		awaitStandIn("空城计\n三国故事\n");
	}

	private static FavActivity favActivity(Activity main) {
		// Route to FavActivity: Mine tab, ll_close opens MineSettingActivity, rl_fav opens
		// FavActivity; it returns once the album list shows exactly one row.
		Host.tab(main, R.string.tab_mine);
		main.findViewById(R.id.ll_close).performClick();
		MineSettingActivity settings = Host.next();
		settings.findViewById(R.id.rl_fav).performClick();
		FavActivity favourites = Host.next();
		final ListView albums = (ListView) favourites.findViewById(R.id.fav_album_listview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return albums.getAdapter().getCount() == 1;
			}
		});
		return favourites;
	}

	@Test
	public void collectedFavouritesShowInTheMineTabAndOnTheFavouritesPages() {
		// Collects both the album and its programme, then checks how each of the three pages shows
		// them.
		Host.device();
		Activity main = Host.launch();
		collectAlbumAndProgramme(main);

		Host.tab(main, R.string.tab_mine);
		final ListView mine = (ListView) main.findViewById(R.id.fav_partlist);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return mine.getAdapter() != null && mine.getAdapter().getCount() == 2;
			}
		});
		// Each Mine tab row gives a name line and a description line.
		assertEquals("空城计\n城门大开，琴声悠悠。\n三国故事\n魏蜀吴三分天下，英雄辈出的年代。\n", Host.texts(mine));

		main.findViewById(R.id.ll_fav).performClick();
		final FavouritesActivity all = Host.next();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return all.favAdapter.getCount() == 2;
			}
		});
		// FavouritesActivity shows both favourites, each with play and delete labels but no
		// description.
		assertEquals("空城计\n播放\n删除\n三国故事\n播放\n删除\n", Host.texts(all.findViewById(R.id.fav_result_list)));

		// FavActivity's album page: the album only; its delete asks first
		FavActivity favourites = favActivity(main);
		ListView albums = (ListView) favourites.findViewById(R.id.fav_album_listview);
		assertEquals("三国故事\n魏蜀吴三分天下，英雄辈出的年代。\n播放\n删除\n", Host.texts(albums));
		// The row's delete opens a confirmation dialog; the positive button confirms it.
		albums.getChildAt(0).findViewById(R.id.fav_album_item_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.step();
		// The row goes from the list at once, while the server's list and the toast are awaited
		// after it.
		assertEquals(0, albums.getAdapter().getCount());
		awaitStandIn("空城计\n");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "删除成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Something other than 空城计 plays: the home tab's first channel. */
	private static void playAnother(Activity main) {
		// Switches playback to the home tab's first channel and waits until the current URL is no
		// longer PROGRAMME, so a later assertPlays(PROGRAMME) can only pass if a new tap started
		// it again.
		Host.tab(main, R.string.tab_home);
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !PROGRAMME.equals(PlayManager.getInstance().getCurPlayData().url);
			}
		});
	}

	@Test
	public void aFavouritePlaysAndDeletingOneLeavesTheOther() {
		Host.device();
		Activity main = Host.launch();
		collectAlbumAndProgramme(main);
		// Playback is moved off the programme first, so the album row's play is what brings it
		// back.
		playAnother(main);

		Host.tab(main, R.string.tab_mine);
		main.findViewById(R.id.ll_fav).performClick();
		final FavouritesActivity all = Host.next();
		final ListView list = (ListView) all.findViewById(R.id.fav_result_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for laid-out children as well as the adapter count, because the rows are
				// reached through getChildAt.
				return all.favAdapter.getCount() == 2 && list.getChildCount() == 2;
			}
		});
		// Row 1 is the album; its play starts its free programme, the same URL as the programme
		// row.
		list.getChildAt(1).findViewById(R.id.fav_item_play).performClick();
		Host.assertPlays(PROGRAMME); // the album: its free programme
		playAnother(main);
		list.getChildAt(0).findViewById(R.id.fav_item_play).performClick();
		Host.assertPlays(PROGRAMME);

		// This page deletes the album row without any dialog being confirmed, and the toast marks
		// that the delete finished.
		list.getChildAt(1).findViewById(R.id.fav_item_del).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "删除成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("空城计\n播放\n删除\n", Host.texts(list));
		assertEquals("空城计\n", standIn());
	}

	/** An album collected and played, then FavActivity's album page. */
	private ListView collectedAlbumPage() {
		// Only the album is collected here, so the server's list holds just its name.
		Host.device();
		Activity main = Host.launch();
		collectAlbumAndPlay(main);
		awaitStandIn("三国故事\n");
		return (ListView) favActivity(main).findViewById(R.id.fav_album_listview);
	}

	/** FavPageLayout loads the next page when its list is scrolled to the end. */
	@Test
	public void scrollingTheAlbumPageToItsEndDoesNotRepeatIt() {
		ListView albums = collectedAlbumPage();
		// Scrolls 100 px over 100 ms, then lets 1500 ms pass so any next-page load has time to
		// finish; one row afterwards means no duplicate was appended.
		albums.smoothScrollBy(100, 100);
		Host.settle(1500);
		assertEquals(1, albums.getAdapter().getCount());
	}

	@Test
	public void mineTabRowsOpenTheirPages() {
		Host.device();
		Activity main = Host.launch();
		Host.tab(main, R.string.tab_mine);
		// The arrays run in parallel: tapping rows[i] must open pages[i], so both need the same
		// length and order.
		int[] rows = { R.id.ll_close, R.id.ll_fav, R.id.ll_download, R.id.ll_history };
		Class<?>[] pages = { MineSettingActivity.class, FavouritesActivity.class, DownloadActivity.class,
				LookHistoryActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(pages[i], Host.next().getClass());
		}
	}

	@Test
	public void paidAlbumOnTheFavouritesPageIsRefusedByBilling() {
		ListView albums = collectedAlbumPage();
		// The album row's play starts the album, and since it is unbought only its free programme
		// plays.
		albums.getChildAt(0).findViewById(R.id.fav_album_item_play).performClick();
		Host.settle(300);
		Host.assertPlays(PROGRAMME); // the unbought album holds only its free programme

		// the notification's next: the album's next programme is paid
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PlayServer.ACTION_PLAY_CONTROL_NEXT));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refused payment, no pay order is flagged, the URL is unchanged, and the last
		// state is not 3, the value the other tests wait for once a play has started.
		assertFalse(Configuration.GLOBAL_IS_PAY_ORDER);
		assertEquals(PROGRAMME, PlayManager.getInstance().getCurPlayData().url);
		assertFalse(PlayManager.getInstance().getLastState() == 3);
	}
}
