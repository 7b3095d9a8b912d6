/*
 * Tests walk the category browsing screens: from the category tab's grid to a category page, its
 * "more" album list with paging, and album detail pages whose programmes play. Favourites on a
 * detail page are checked in the server's favourite flags. On a paid album, programmes after the
 * first bring up the phone-number order dialog, and billing refuses it. setUp writes static fields
 * of DetailPlayerActivity and Configuration before each test, so values set by earlier tests in
 * the same JVM do not carry over. albumList starts the album list directly with ALBUMS, open taps
 * a row and waits for its detail page, and order fills in the dialog. until asserts
 * Host.idleUntil's result, so a condition that is never met fails the test.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.branobex.childhood.Host;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Category tab and album pages (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class CategoryAlbumTest {

	/**
	 * Sent as the "url" extra by albumList.
	 */
	private static final String ALBUMS = "http://api.radio.example/more/list?cat=1";

	@Before
	public void setUp() {
		Host.device();
		ReflectionHelpers.setStaticField(DetailPlayerActivity.class, "isLoop", false);
		ReflectionHelpers.setStaticField(Configuration.class, "GLOBAL_PRICE_INDEX_ID", "0");
		ReflectionHelpers.setStaticField(Configuration.class, "GLOBAL_IS_PAY_ORDER", false);
	}

	@Test
	public void browseFromTheCategoryTabToAnAlbumAndPlayAProgramme() {
		final Activity main = Host.launch();
		Host.tab(main, R.string.tab_category);
		final GridView cats = (GridView) main.findViewById(R.id.category_index_request_program);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return cats.getCount() > 0;
			}
		});
		// getView builds a row view from the adapter, so the click does not depend on the grid
		// having laid out its children.
		cats.performItemClick(cats.getAdapter().getView(0, null, cats), 0, 0);
		final Activity category = Host.next();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The "more" view is searched for until it appears, since findViewById gives null
				// before then.
				return category.findViewById(R.id.home_ll_more) != null;
			}
		});
		category.findViewById(R.id.home_ll_more).performClick();
		final Activity albums = Host.next();
		final ListView list = (ListView) albums.findViewById(R.id.category_request_more_result_list);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The first page holds 10 albums.
				return list.getCount() == 10;
			}
		});
		// scrolled to the end: the next page comes
		list.setSelection(list.getCount() - 1);
		Host.step();
		// The list's private scroll listener is read and called directly, because nothing scrolls
		// the list here. Going idle with the last row selected is what asks for the next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// A footer still attached means the next page is still loading. With no footer,
				// the adapter count of 11 counts only albums: 10 plus one from the second page.
				return list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 11;
			}
		});
		// Index 10 is the one album the second page added.
		assertEquals("万里长城", ((RadioInfo) list.getAdapter().getItem(10)).getRecommed());

		CategoryRequestMoreDetailActivity detail = open(albums, 0);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("上下五千年\n从盘古开天到秦朝统一"));
		ListView programmes = (ListView) detail.findViewById(R.id.category_request_more_detail_list);
		// Programme row 1 of the first album plays audio 13.
		programmes.performItemClick(programmes.getChildAt(1), 1, 1);
		Host.assertPlays("http://api.audio-platform.example/audio/13.mp3");
	}

	@Test
	public void favouriteAnAlbumFromItsDetailPageThenCancel() throws Exception {
		CategoryRequestMoreDetailActivity detail = open(albumList(), 0);
		ImageView fav = (ImageView) detail.findViewById(R.id.category_req_more_detail_fav);
		fav.performClick();
		// The icon switches before the server is checked.
		assertEquals(R.drawable.common_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The flags for ids 1 to 4 include album 1 once the favourite has been stored.
				return Host.standIn("/isfav/getfavflag?ids=1-4").contains("\"id\":1");
			}
		});
		fav.performClick();
		assertEquals(R.drawable.common_nor_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// An empty array means no album in ids 1 to 4 is kept as a favourite.
				return Host.standIn("/isfav/getfavflag?ids=1-4").contains("[]");
			}
		});
	}

	@Test
	public void orderingAPaidAlbumAsksBillingWhichRefusesSoItStaysUnpaid() throws Exception {
		// Row 1 of the list is the paid album.
		CategoryRequestMoreDetailActivity detail = open(albumList(), 1);
		assertEquals("三国故事", detail.albumIntro.getName());
		ListView programmes = (ListView) detail.findViewById(R.id.category_request_more_detail_list);
		// Tapping programme 1 of the paid album opens the order dialog that order() answers.
		programmes.performItemClick(programmes.getChildAt(1), 1, 1);
		order();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// settle lets the refusal's callbacks finish before the state is read.
		Host.settle(300);
		assertFalse(detail.albumIntro.isIs_payorder());
		// The album stays unpaid both on the page and in the server's album intro.
		assertTrue(Host.standIn("/album/intro?id=2").contains("\"is_payorder\":false"));
		assertNotEquals(3, PlayManager.getInstance().getLastState());
	}

	@Test
	public void aPaidAlbumPlaysOnlyItsFirstProgrammeUnpaidInAnyOrder() {
		final CategoryRequestMoreDetailActivity detail = open(albumList(), 1);
		ListView programmes = (ListView) detail.findViewById(R.id.category_request_more_detail_list);
		// Programme 0 of the paid album plays without an order.
		programmes.performItemClick(programmes.getChildAt(0), 0, 0);
		Host.assertPlays("http://api.audio-platform.example/audio/23.mp3");
		// going on to the next one asks billing, which refuses: it stays paused on the first
		PlayManager.getInstance().playNext();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Host.settle(300);
		assertNotEquals(3, PlayManager.getInstance().getLastState());
		assertEquals("http://api.audio-platform.example/audio/23.mp3", PlayManager.getInstance().getCurPlayData().url);
		// in the other order the second programme still asks for the order
		detail.album_order.performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The reorder has taken effect once the first programme's id is 21.
				return detail.albumListAdapter.infos.get(0).getId() == 21;
			}
		});
		programmes.performItemClick(programmes.getChildAt(1), 1, 1);
		// step lets the order dialog show before it is read.
		Host.step();
		assertEquals("请输入手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("http://api.audio-platform.example/audio/23.mp3", PlayManager.getInstance().getCurPlayData().url);
	}

	@Test
	public void albumActivityOpensTheAlbumDetailWithItsProgrammes() {
		// nothing in the app starts AlbumActivity: started with the category it reads ("info")
		CategoryInfo info = new CategoryInfo();
		info.setId("1");
		info.setName("中国古代史");
		info.setDetailUrl("http://api.radio.example/category/detail?id=1");
		// AlbumActivity reads its category from the "info" extra, so the test builds a
		// CategoryInfo with an id, a name and a detail URL.
		final AlbumActivity albums = Host.start(new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("info", info));
		final ListView list = (ListView) albums.findViewById(R.id.album_listview);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 1;
			}
		});
		assertTrue(Host.texts(list).contains("上下五千年\n三国故事\n"));
		// a category choice in the popup: the list shows its albums
		albums.findViewById(R.id.ablum_category).performClick();
		// The category choices are in the activity's popupWindow field, and the hot grid holds
		// three of them.
		final GridView hot = (GridView) albums.popupWindow.getContentView().findViewById(R.id.album_choose_hot);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getCount() == 3;
			}
		});
		hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(list).contains("古代名人故事\n科学家的故事\n");
			}
		});
		assertEquals("名人故事", albums.catTitle.getText().toString());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		final Activity album = Host.next();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) album.findViewById(R.id.list_album_item)).getCount() == 3;
			}
		});
		assertTrue(Host.texts(album.getWindow().getDecorView()).contains("孔融让梨\n"));
		assertTrue(Host.texts(album.getWindow().getDecorView()).contains("小时候的他们，也和你一样爱问为什么。"));
		// a programme of the list plays
		ListView programmes = (ListView) album.findViewById(R.id.list_album_item);
		// The expected URL is built from the tapped programme's id, so the check follows whatever
		// the list holds.
		RadioInfo programme = (RadioInfo) programmes.getAdapter().getItem(1);
		programmes.performItemClick(programmes.getAdapter().getView(1, null, programmes), 1, 1);
		Host.assertPlays("http://api.audio-platform.example/audio/" + programme.getId() + ".mp3");
	}

	/** The album list the category page's "more" opens. */
	private static Activity albumList() {
		// Starting the list activity with its extras skips the category tab and category page.
		final Activity albums = Host.start(new Intent(RuntimeEnvironment.getApplication(), CategoryRequestMoreActivity.class)
				.putExtra("url", ALBUMS).putExtra("title_name", "中国古代史专辑"));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) albums.findViewById(R.id.category_request_more_result_list)).getCount() > 0;
			}
		});
		return albums;
	}

	/** Taps an album of the list and waits for its detail page. */
	private static CategoryRequestMoreDetailActivity open(Activity albums, int position) {
		ListView list = (ListView) albums.findViewById(R.id.category_request_more_result_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		final CategoryRequestMoreDetailActivity detail = Host.next();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: the tests read albumIntro and tap programme row 1,
				// which needs at least two attached rows.
				return detail.albumIntro != null
						&& ((ListView) detail.findViewById(R.id.category_request_more_detail_list)).getChildCount() > 1;
			}
		});
		return detail;
	}

	/** Answers the dialog that asks for a phone number. */
	private static void order() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title first makes sure the latest dialog is the order dialog, not some
		// other one.
		assertEquals("请输入手机号", shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText("13800000000");
		// The positive button sends the entered number on to billing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static void until(Callable<Boolean> condition) {
		// Asserting here turns a timeout into a test failure at the step that waited.
		assertTrue(Host.idleUntil(condition));
	}
}
