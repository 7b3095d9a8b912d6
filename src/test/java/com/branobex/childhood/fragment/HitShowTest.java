/*
 * Runs the hot shows tab end to end. hotShow() opens the tab, checks its three categories and
 * opens the first one in CategoryRequestMoreActivity, checking the list URL it was given. From
 * there one test compares the two ranked pages and plays a row, and the other plays a row, opens
 * the player's programme list and checks that its download button queues exactly one request.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.Host;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;
import com.privilin.download.DownloadRequest;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hot shows tab: the hot categories, a category's programmes, playing one, downloading it.
 * Nothing in the app opens HitShowRankActivity/HitShowDetailActivity: a hot category opens CategoryRequestMoreActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HitShowTest {

	/** From the main screen's hot shows tab to the first hot category's ranked programmes. */
	private static CategoryRequestMoreActivity hotShow() {
		// Waits for exactly three laid-out tiles, then taps the first by its child view.
		Host.device();
		final Activity main = Host.launch();
		Host.tab(main, R.string.tab_hitshow);
		final GridView grid = (GridView) main.findViewById(R.id.hitshow_grid_view);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == 3;
			}
		}));
		assertEquals("本周热播\n经典必听\n睡前故事\n", Host.texts(grid));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		CategoryRequestMoreActivity more = Host.next();
		assertEquals("http://api.radio.example/more/list?hot=1", more.getIntent().getStringExtra("url"));
		return more;
	}

	@Test
	public void hotShowListsItsProgrammesAndOnePlays() {
		CategoryRequestMoreActivity more = hotShow();
		// The pager holds two pages; the wait needs text in both, since either may load first.
		final ViewGroup pages = (ViewGroup) more.findViewById(R.id.category_request_more_viewpager);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pages.getChildCount() == 2 && Host.texts(pages.getChildAt(0)).length() > 0
						&& Host.texts(pages.getChildAt(1)).length() > 0;
			}
		}));
		// 两页各按自己的 type：人气页按播放量，另一页按榜单顺序
		assertTrue(Host.texts(pages.getChildAt(0)).startsWith("盘古开天地\n天地是怎样分开的？\n1830\n收藏\n司马光砸缸\n遇事不慌，办法总比困难多。\n1560\n收藏\n卧薪尝胆\n"));
		// Both pages start with the same programme but then differ in order: the second and third
		// rows swap between them.
		assertTrue(Host.texts(pages.getChildAt(1)).startsWith("盘古开天地\n天地是怎样分开的？\n1830\n收藏\n卧薪尝胆\n越王勾践不忘耻辱。\n1320\n收藏\n司马光砸缸\n"));
		ListView ranked = (ListView) pages.getChildAt(0).findViewById(R.id.category_request_more_result_list);
		// The play image in the first ranked row plays that programme.
		ranked.getChildAt(0).findViewById(R.id.res_album_play_img).performClick();
		Host.assertPlays("http://api.audio-platform.example/audio/11.mp3");
	}

	@Test
	public void hotShowProgrammeDownloadsFromThePlayersProgrammeList() {
		CategoryRequestMoreActivity more = hotShow();
		// The first result list that findViewById finds in the activity.
		final ListView ranked = (ListView) more.findViewById(R.id.category_request_more_result_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ranked.getChildCount() > 1;
			}
		}));
		ranked.getChildAt(1).findViewById(R.id.res_album_play_img).performClick();
		// Waits until PlayManager reports state 3 before opening the player through the title bar.
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PlayManager.getInstance().getLastState() == 3;
			}
		}));
		more.findViewById(R.id.ll_common_tit_play_img).performClick();
		DetailPlayerActivity player = Host.next();
		player.findViewById(R.id.ll_program_btn).performClick();
		final ListView list = (ListView) player.findViewById(R.id.program_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 1;
			}
		}));
		// Row 0 of the player's programme list is tapped, then one step runs before the download
		// button is pressed.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Host.step();
		player.findViewById(R.id.ll_down_btn).performClick();
		// A query with all-null arguments lists every queued request; exactly one is expected,
		// with the download URL of the tapped programme.
		List<DownloadRequest> queued = ((CnrfmApplication) CnrfmApplication.getContext()).getDownloadManager().query(null, null, null);
		assertEquals(1, queued.size());
		assertEquals("http://api.audio-platform.example/download/31.mp3", queued.get(0).getSrcUri());
	}
}
