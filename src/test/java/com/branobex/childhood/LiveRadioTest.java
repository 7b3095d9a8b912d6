/*
 * Drives the live-radio screen through the app's real UI under Robolectric, with Host standing in
 * for the device and the API. openLive goes from a fresh device through the splash and main screen
 * to the category tab's first live entry and waits for the channel adapter; the tests then switch
 * areas and play a channel, and toggle a channel favourite, reopening the screen to see what the
 * server kept.
 */
package com.branobex.childhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.branobex.childhood.fragment.CategoryCommLiveActivity;
import com.branobex.history.R;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live radio by area, opened from the category tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioTest {

	/** Category tab -> first live category -> the live screen with its areas loaded. */
	private CategoryCommLiveActivity openLive() {
		Host.device();
		Activity main = Host.launch();
		Host.tab(main, R.string.tab_category);
		final GridView live = (GridView) main.findViewById(R.id.category_index_live);
		// The grid fills only after the category data arrives, so the device is stepped until it
		// has rows.
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return live.getChildCount() > 0;
			}
		}));
		live.performItemClick(live.getChildAt(0), 0, 0);
		// Host.next builds the activity the tap asked Android to start.
		final CategoryCommLiveActivity activity = Host.next();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.channelListAdapter != null;
			}
		}));
		return activity;
	}

	@Test
	public void areaSwitchShowsItsChannelsAndOnePlays() {
		CategoryCommLiveActivity activity = openLive();
		ListView channels = (ListView) activity.findViewById(R.id.category_live_channel_list);
		String beijing = Host.texts(channels);
		assertTrue(beijing, beijing.contains("北京少儿广播") && !beijing.contains("北京故事广播") && !beijing.contains("上海"));
		ListView areas = (ListView) activity.findViewById(R.id.city_list);
		// Row 1 of the area list is Shanghai; one step lets the channel list redraw before its
		// texts are read.
		areas.performItemClick(areas.getChildAt(1), 1, 1);
		Host.step();
		String shanghai = Host.texts(channels);
		assertTrue(shanghai, shanghai.contains("上海少儿广播") && !shanghai.contains("北京"));
		channels.performItemClick(channels.getChildAt(0), 0, 0);
		Host.assertPlays("http://api.audio-platform.example/live/201.mp3");
	}

	@Test
	public void channelFavouriteIsKeptAndCancelled() throws Exception {
		CategoryCommLiveActivity activity = openLive();
		ListView channels = (ListView) activity.findViewById(R.id.category_live_channel_list);
		channels.getChildAt(0).findViewById(R.id.img_fav).performClick();
		Host.settle(500);
		// A fresh activity from the same intent reads favourites back from the server, so
		// isCollect shows what was stored rather than the tapped row's state.
		activity = reopen(activity);
		assertTrue(activity.cityListInfo.get(0).childModels.get(0).isCollect());
		channels = (ListView) activity.findViewById(R.id.category_live_channel_list);
		ImageView fav = (ImageView) channels.getChildAt(0).findViewById(R.id.img_fav);
		assertEquals(R.drawable.common_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
		fav.performClick();
		Host.settle(500);
		activity = reopen(activity);
		assertFalse(activity.cityListInfo.get(0).childModels.get(0).isCollect());
		// the server fails to store it: the row shows it as not kept again
		HttpServer refusing = Host.refusingApi("{\"status\":1}");
		fav = (ImageView) ((ListView) activity.findViewById(R.id.category_live_channel_list)).getChildAt(0).findViewById(R.id.img_fav);
		fav.performClick();
		// The icon flips at once on tap; only the refusing answer, arriving during settle, turns
		// it back.
		assertEquals(R.drawable.common_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
		Host.settle(500);
		// Stopping the refusing server leaves the proxy on its closed port until the next
		// Host.device().
		refusing.stop(0);
		assertEquals(R.drawable.common_nor_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
	}

	private CategoryCommLiveActivity reopen(CategoryCommLiveActivity old) {
		final CategoryCommLiveActivity activity = Host.start(old.getIntent());
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.channelListAdapter != null;
			}
		}));
		return activity;
	}
}
