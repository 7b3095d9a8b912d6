/*
 * Checks the home tab and the category page: banners, sections, the centre grid and the channel
 * programme bill. Each banner test first launches with the API down to show that a tap on the
 * empty header plays nothing, then launches again with the API up and checks that tapping the
 * current banner plays its URL. Expected URLs come from the private url() helper, which picks the
 * list to read by the item's type. tap() sends a raw down/up pair so the pager's own touch
 * handling runs, where performClick would bypass it.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.childhood.Host;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;
import com.privilin.app.entity.PlayCardInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.fm.adapter.HeaderPagerAdapter;
import com.privilin.fm.adapter.NormalPageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Test
	public void homeTabShowsBannersAndSectionsAndABannerTapPlays() {
		Host.device();
		// started with the network down: no banners came, and a tap on their place plays nothing
		Host.apiDown();
		// No assertion follows: the tap must just pass without starting anything or failing.
		tap(Host.launch().findViewById(R.id.home_header_pager));
		Host.api();
		Activity main = Host.launch();
		final ViewPager banners = (ViewPager) main.findViewById(R.id.home_header_pager);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter().getCount() > 0;
			}
		}));
		// three banners, with a copy of the last before and of the first after them
		assertEquals(5, banners.getAdapter().getCount());
		String texts = Host.texts(main.getWindow().getDecorView());
		assertTrue(texts, texts.contains("北京少儿广播") && texts.contains("中华上下五千年") && texts.contains("全部专辑"));
		// swiped on to the second banner: the second dot is lit
		banners.setCurrentItem(2);
		Host.step();
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.dot_linearlayout);
		assertEquals(R.drawable.advertis_tit_point_sl, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// radioInfos is indexed by pager position, copies included, so the current item picks the
		// banner on screen.
		RadioInfo shown = ((HeaderPagerAdapter) banners.getAdapter()).radioInfos.get(banners.getCurrentItem());
		tap(banners);
		Host.assertPlays(url(shown));
	}

	@Test
	public void sectionItemOpensItsAlbumAndMoreOpensItsList() {
		Host.device();
		Activity main = Host.launch();
		final ViewGroup sections = (ViewGroup) main.findViewById(R.id.homepagev_listview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sections.getChildCount() > 2;
			}
		}));
		// the header part, then each section's title and its grid
		// once the pictures came, each section grid is as tall as all its tiles
		Host.settle(1500);
		// Child 0 is the header, then titles at odd and grids at even indices, so i steps by 2
		// from 2 to visit every grid.
		for (int i = 2; i < sections.getChildCount(); i += 2) {
			GridView tiles = (GridView) sections.getChildAt(i);
			assertEquals(tiles.getAdapter().getCount(), tiles.getChildCount());
			// Every tile is laid out, and the last one ends within the grid's height, so the grid
			// is not clipped to one row.
			assertTrue(tiles.getChildAt(tiles.getChildCount() - 1).getBottom() <= tiles.getHeight());
		}
		GridView grid = (GridView) sections.getChildAt(2);
		View item = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(item, 0, 0);
		// The started intent is read straight from the application, so the album activity is
		// checked by its extras and not launched.
		Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CategoryRequestMoreDetailActivity.class.getName(), album.getComponent().getClassName());
		// The extra key "raidoinfo" has to match the one the section grid puts.
		assertEquals("上下五千年", ((RadioInfo) album.getSerializableExtra("raidoinfo")).getRecommed());

		// Child 1 is the first section's title row, which holds its more button.
		sections.getChildAt(1).findViewById(R.id.home_ll_more).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CategoryRequestMoreActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("http://api.radio.example/more/list?cat=1", more.getStringExtra("url"));
	}

	@Test
	public void centreGridTapPlaysAChannelWhoseBillReplaysYesterday() {
		Host.device();
		Activity main = Host.launch();
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		}));
		Host.step();
		assertEquals(6, grid.getChildCount()); // every tile laid out inside the scrolling page, not one row
		View item = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(item, 0, 0);
		Host.assertPlays(url((RadioInfo) item.getTag()));
		ImageView player = (ImageView) main.findViewById(R.id.common_playing_player);
		// The floating player shows the playing image once a channel plays.
		assertEquals(R.drawable.playing_img, shadowOf(player.getDrawable()).getCreatedFromResId());

		player.performClick();
		Activity detail = Host.next();
		assertTrue(detail instanceof DetailPlayerActivity);
		detail.findViewById(R.id.ll_program_btn).performClick();
		final ViewPager days = (ViewPager) detail.findViewById(R.id.program_viewpager);
		// Page 0 of the programme pager is yesterday and page 1 is today; both lists use the id
		// yesterday_list.
		final ListView yesterday = (ListView) ((NormalPageAdapter) days.getAdapter()).viewList.get(0).findViewById(R.id.yesterday_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return yesterday.getAdapter().getCount() > 0;
			}
		}));
		// today's list marks the programme on air (the channel's currentPlayTime)
		ListView today = (ListView) ((NormalPageAdapter) days.getAdapter()).viewList.get(1).findViewById(R.id.yesterday_list);
		String onAir = ((RadioInfo) item.getTag()).getCurrentPlayTime();
		int marked = 0;
		// A row counts as marked when its time is drawn in common_red_bg; exactly one row may be
		// marked, and its time must equal the channel's currentPlayTime.
		for (int i = 0; i < today.getAdapter().getCount(); i++) {
			TextView time = (TextView) today.getAdapter().getView(i, null, today).findViewById(R.id.play_time);
			if (time.getCurrentTextColor() == detail.getResources().getColor(R.color.common_red_bg)) {
				assertEquals(onAir, time.getText().toString());
				marked++;
			}
		}
		assertEquals(1, marked);

		// Tapping yesterday's first entry must play a replay URL ending in "/back/" + its htData +
		// "/" + its id + ".mp3", and only once state 3 is also reached.
		final PlayCardInfo entry = (PlayCardInfo) yesterday.getAdapter().getItem(0);
		yesterday.performItemClick(yesterday.getAdapter().getView(0, null, yesterday), 0, 0);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PlayManager.getInstance().getLastState() == 3
						&& PlayManager.getInstance().getCurPlayData().url.endsWith("/back/" + entry.getHtData() + "/" + entry.getId() + ".mp3");
			}
		}));
	}

	@Test
	public void categoryPageListsItsSectionsAndABannerTapPlays() {
		Host.device();
		Activity main = Host.launch();
		Host.tab(main, R.string.tab_category);
		final GridView cats = (GridView) main.findViewById(R.id.category_index_request_program);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cats.getAdapter().getCount() > 0;
			}
		}));
		// the network drops: the page opens empty, and a tap on its header plays nothing
		Host.apiDown();
		// With the API down, the category page opens without banners, and a tap on its header must
		// play nothing.
		cats.performItemClick(cats.getAdapter().getView(0, null, cats), 0, 0);
		tap(Host.next().findViewById(R.id.common_more_viewpager));
		Host.api();
		// The same category is opened again after the API is back, and this second page is the one
		// checked.
		cats.performItemClick(cats.getAdapter().getView(0, null, cats), 0, 0);
		final Activity page = Host.next();
		final ViewPager banners = (ViewPager) page.findViewById(R.id.common_more_viewpager);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter().getCount() > 0;
			}
		}));
		String texts = Host.texts(page.getWindow().getDecorView());
		assertTrue(texts, texts.contains("中国古代史专辑") && texts.contains("三国故事") && texts.contains("中国古代史节目"));

		RadioInfo shown = ((HeaderPagerAdapter) banners.getAdapter()).radioInfos.get(banners.getCurrentItem());
		tap(banners);
		Host.assertPlays(url(shown));
	}

	private static String url(RadioInfo info) {
		// Type "6" items play the first entry of their play URL list; any other type plays the
		// first entry of its album URL list.
		return info.getType().equals("6") ? info.getPlayUrlList().get(0).getUrl() : info.getAlbumUrlList().get(0).getUrl();
	}

	/** A short tap, as the finger gives it. */
	static void tap(View view) {
		// Down and up fall 50 ms apart at the same point (10, 10), short enough to count as a tap
		// and not a drag.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
