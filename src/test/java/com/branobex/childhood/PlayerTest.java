package com.branobex.childhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branobex.childhood.fragment.DetailPlayerActivity;
import com.branobex.childhood.fragment.LookHistoryActivity;
import com.branobex.childhood.player.ExitReceiver;
import com.branobex.childhood.player.PlayManager;
import com.branobex.childhood.player.PlayServer;
import com.branobex.history.R;
import com.privilin.app.entity.App;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Tools;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Issue 4: playing from the lists, the player screen, paid albums, the notification's receivers, the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Programme URLs are this prefix plus the programme id and ".mp3".
	 */
	private static final String AUDIO = "http://api.audio-platform.example/audio/";

	private Activity main;
	private ActivityController<DetailPlayerActivity> player;

	@Before
	public void setUp() {
		// Static flags outlive activities and tests in one JVM, so each one is reset here before
		// launching.
		Host.device();
		ReflectionHelpers.setStaticField(DetailPlayerActivity.class, "isLoop", false);
		ReflectionHelpers.setStaticField(DetailPlayerActivity.class, "isAlbumPay", false);
		ReflectionHelpers.setStaticField(Configuration.class, "GLOBAL_PRICE_INDEX_ID", "0");
		ReflectionHelpers.setStaticField(Configuration.class, "GLOBAL_IS_PAY_ORDER", false);
		// 0 so the first click is not taken for the second half of a double click.
		ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(PlayServer.class, "mIsAutoStop", false);
		main = Host.launch();
	}

	@After
	public void tearDown() {
		if (player != null) {
			// Only the player kept in the field is destroyed; one opened elsewhere is not.
			player.destroy(); // stops its net-speed timer
		}
	}

	/** Job 1: a home grid item plays; the notification opens the player, whose buttons change what plays. */
	@Test
	public void homeItemPlaysAndThePlayerControlsIt() {
		// Position 2 of the home centre grid.
		playFromHome(2); // 上下五千年
		DetailPlayerActivity p = openPlayerFromNotification();
		assertTrue(Host.idleUntil(shows(p, "盘古开天地"))); // 78: the current programme
		assertEquals("上下五千年", text(p, R.id.scroll_title_name)); // 79: the album's name and introduction
		assertTrue(text(p, R.id.tv_program_intro).startsWith("从盘古开天"));

		click(p, R.id.play_btn_next);
		click(p, R.id.play_btn_next); // within 2 s: a double click, ignored
		Host.assertPlays(AUDIO + "12.mp3");
		assertTrue(Host.idleUntil(shows(p, "大禹治水")));
		// Gives the ignored second tap time to show it never moves on to another programme.
		Host.settle(300);
		assertEquals(AUDIO + "12.mp3", PlayManager.getInstance().getCurPlayData().url);
		// Reset so the next click counts.
		ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
		click(p, R.id.play_btn_front);
		Host.assertPlays(AUDIO + "11.mp3");

		click(p, R.id.player_btn_pause);
		// 8 is the pauseState value MeidaPlay reports.
		assertTrue(Host.idleUntil(state(8)));
		assertEquals(View.VISIBLE, p.findViewById(R.id.player_btn_play).getVisibility());
		click(p, R.id.player_btn_play);
		assertTrue(Host.idleUntil(state(3)));
		assertEquals(View.VISIBLE, p.findViewById(R.id.player_btn_pause).getVisibility());

		final SeekBar bar = (SeekBar) p.findViewById(R.id.seekbardd);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The duration is known only after preparation; seeking before it has nothing to
				// scale against.
				return Configuration.playDuration > 0;
			}
		}));
		// 50 of the bar's 100 steps over the 3600 s programme Host sets: 1800 s, shown as 30:00.
		bar.setProgress(50); // the user drags to the middle of the hour
		// setProgress alone does not call the listener; the seek is done in onStopTrackingTouch,
		// so it is called here by hand.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(Host.idleUntil(shows(p, "30:0")));
	}

	/** Job 1: favourite from the player (85, then 84 on the next opening, where a tap cancels it), its programme list (82), download. */
	@Test
	public void favouriteProgramListAndDownloadOnThePlayer() {
		playFromHome(2);
		DetailPlayerActivity p = openPlayerFromNotification();
		assertTrue(Host.idleUntil(shows(p, "盘古开天地")));
		assertEquals(R.drawable.player_fav, image(p, R.id.player_fav_img)); // 84: not a favourite yet
		click(p, R.id.ll_fav_btn);
		assertEquals(R.drawable.player_cancle_fav, image(p, R.id.player_fav_img));
		Host.settle(500);
		// Kept before destroy, to open the same programme again.
		Intent open = player.getIntent();
		// Destroyed so the reopened player reads the favourite state afresh.
		player.destroy();
		final DetailPlayerActivity again = openPlayer(open); // opened again: 84 asks the stand-in
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return image(again, R.id.player_fav_img) == R.drawable.player_cancle_fav;
			}
		}));
		click(again, R.id.ll_fav_btn); // un-favourite: cancelled on the stand-in
		assertEquals(R.drawable.player_fav, image(again, R.id.player_fav_img));
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polled, since the cancel request runs off the main thread.
				return Host.standIn("/isfav/getfavflag?ids=1-4").contains("\"favStatusList\":[]");
			}
		}));

		// Waits for at least 4 programmes, then picks row 2.
		pickFromProgramList(again, 4, 2, "孔子周游列国\n08:02\n");
		Host.assertPlays(AUDIO + "13.mp3");
		assertEquals("孔子周游列国", text(again, R.id.tv_program_namedd));

		click(again, R.id.ll_down_btn); // the download core takes the programme
		CnrfmApplication app = (CnrfmApplication) CnrfmApplication.getContext();
		// Right after the tap the file is not yet recorded as downloaded.
		assertFalse(app.getDatabaseHelper().isHasFile("13"));
	}

	/** Job 1: a live channel plays its stream; the player shows the channel and what is on air, without next/previous. */
	@Test
	public void liveChannelPlaysItsStream() {
		playFromHome(0); // 北京少儿广播
		assertEquals("http://api.audio-platform.example/live/101.mp3", PlayManager.getInstance().getCurPlayData().url);
		DetailPlayerActivity p = openPlayerFromNotification();
		assertEquals("北京少儿广播", text(p, R.id.scroll_title_name));
		assertEquals("陪伴孩子成长的声音。", text(p, R.id.tv_program_intro));
		// A live stream has no next or previous programme, so both buttons stop taking clicks.
		assertFalse(p.findViewById(R.id.play_btn_next).isClickable());
		assertFalse(p.findViewById(R.id.play_btn_front).isClickable());
	}

	/** Job 2: the paid album's free programme plays; the next is held, billing answers unpaid, nothing plays on. */
	@Test
	public void paidAlbumHoldsTheNextProgrammeWhenBillingFails() {
		Host.tapHomeSectionItem(main, "三国故事");
		Activity album = Host.next();
		final ListView list = (ListView) album.findViewById(R.id.category_request_more_detail_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// At least three rows, so there is a next programme to refuse.
				return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
			}
		}));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Row 0 is the free programme; its URL is built from its id.
		final String free = AUDIO + ((RadioInfo) list.getAdapter().getItem(0)).getId() + ".mp3";
		Host.assertPlays(free);
		album.findViewById(R.id.ll_common_tit_play_img).performClick();
		DetailPlayerActivity p = openPlayer(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(Host.idleUntil(shows(p, "三国故事")));

		click(p, R.id.play_btn_next);
		// Asking for the next paid programme pauses playing while billing answers.
		assertTrue(Host.idleUntil(state(8)));
		// Real time for billing to answer and the toast to show.
		Host.settle(300);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(free, PlayManager.getInstance().getCurPlayData().url);
		assertEquals(View.VISIBLE, p.findViewById(R.id.player_btn_play).getVisibility());
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Captured before playing again, to check below that the same listener asks.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		click(p, R.id.player_btn_play); // play again: still the free programme
		assertTrue(Host.idleUntil(state(3)));
		assertEquals(free, PlayManager.getInstance().getCurPlayData().url);
		// asked by the same listener: no other listener of the app's is told it lost the focus (which pauses)
		assertEquals(focus, shadowOf(audio).getLastAudioFocusRequest().listener);

		// a free album played after the paid album's page goes on to its next programme
		player.destroy();
		player = null;
		playFromHome(2);
		broadcast(PlayServer.ACTION_PLAY_CONTROL_NEXT);
		Host.assertPlays(AUDIO + "12.mp3");
	}

	/** Job 2: the paid album from search plays only its free programme; next, previous and the programme list play nothing else. */
	@Test
	public void paidAlbumFromSearchPlaysOnlyItsFreeProgramme() {
		Host.tab(main, R.string.tab_search);
		((TextView) main.findViewById(R.id.search_input)).setText("三国");
		main.findViewById(R.id.search_button).performClick();
		Activity result = Host.next();
		final ListView albums = (ListView) result.findViewById(R.id.search_result_album_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(albums).startsWith("三国故事\n");
			}
		}));
		albums.getChildAt(0).findViewById(R.id.search_res_album_play_img).performClick();
		// Fixed by the search data.
		String free = AUDIO + "23.mp3"; // 空城计, the album page's first row
		Host.assertPlays(free);
		DetailPlayerActivity p = openPlayerFromNotification();

		click(p, R.id.play_btn_next);
		assertTrue(Host.idleUntil(state(8)));
		assertEquals(free, PlayManager.getInstance().getCurPlayData().url);
		// Reset so the previous tap is not taken for a double click.
		ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
		click(p, R.id.play_btn_front);
		Host.settle(300);
		assertEquals(free, PlayManager.getInstance().getCurPlayData().url);
		// Still paused: previous played nothing either.
		assertEquals(8, PlayManager.getInstance().getLastState());

		pickFromProgramList(p, 3, 1, "草船借箭\n08:40\n");
		Host.assertPlays(free);
		Host.settle(300);
		assertEquals(free, PlayManager.getInstance().getCurPlayData().url);
	}

	/** Job 3: the notification's and headset's play-control broadcasts, and a phone call taking the audio focus. */
	@Test
	public void playControlBroadcastsAndAudioFocus() {
		playFromHome(2);
		broadcast(PlayServer.ACTION_PLAY_CONTROL);
		assertTrue(Host.idleUntil(state(8)));
		// 8 and 3 are the pause and play states; the wake lock follows them.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld()); // paused: the device may sleep
		broadcast(PlayServer.ACTION_PLAY_CONTROL);
		assertTrue(Host.idleUntil(state(3)));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld()); // playing again: kept awake
		broadcast(PlayServer.ACTION_PLAY_CONTROL_NEXT);
		Host.assertPlays(AUDIO + "12.mp3");
		broadcast(PlayServer.ACTION_PLAY_CONTROL_BEFORE);
		Host.assertPlays(AUDIO + "11.mp3");

		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// A transient loss pauses; regaining the focus resumes.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // a call rings
		assertTrue(Host.idleUntil(state(8)));
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN); // the call ended
		assertTrue(Host.idleUntil(state(3)));

		// the app taken out of the recent tasks stops the playing, and with it the wake lock
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("lenovo.intent.action.TASK_REMOVED_FROM_RECENT").putExtra("package", "InternetRadio.all"));
		// Delivers the broadcast.
		Host.step();
		assertTrue(Host.idleUntil(state(8)));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** Job 3: the notification's cancel button sends cnr.fm.action.exit to ExitReceiver (run up to System.exit). */
	@Test
	public void exitFromTheNotificationStopsPlayingAndClosesTheScreens() {
		playFromHome(2);
		Context app = RuntimeEnvironment.getApplication();
		Intent exit = new Intent(ExitReceiver.ACTION_EXIT_RADIO);
		assertEquals(ExitReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(exit, 0).get(0).activityInfo.name);
		// With FLAG_NO_CREATE, only an existing PendingIntent is returned, so non-null means the
		// notification registered the exit broadcast.
		assertTrue(PendingIntent.getBroadcast(app, 0, exit, PendingIntent.FLAG_NO_CREATE) != null);

		// ExitReceiver.onReceive, without its last line System.exit(0)
		PlayManager.getInstance().release();
		App.exit();
		assertTrue(Host.idleUntil(state(8)));
		assertTrue(main.isFinishing());
		// App.exit() leaves the activity list empty.
		assertTrue(App.activityList.isEmpty());
	}

	/** Job 4: the share dialog lists its six targets; a pick sends ACTION_SEND or says not installed. */
	@Test
	public void shareDialogListsTargetsAndSends() {
		playFromHome(2);
		// the share button of the played item in the listening history (Mine tab)
		Host.tab(main, R.string.tab_mine);
		main.findViewById(R.id.ll_history).performClick();
		LookHistoryActivity p = Host.next();
		final ListView rows = (ListView) p.findViewById(R.id.history_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		}));
		rows.getChildAt(0).findViewById(R.id.hist_share_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview_share);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(Host.texts(grid.getAdapter().getView(i, null, grid)));
		}
		// Six targets in this fixed order.
		assertEquals("新浪微博\n朋友圈\nQQ好友\n人人网\nQQ空间\n腾讯微博\n", names.toString());

		// Nothing is installed yet, so both targets answer with a not-installed toast.
		pick(grid, 0);
		assertEquals("当前应用未安装", ShadowToast.getTextOfLatestToast());
		pick(grid, 1);
		assertEquals("当前应用可能未安装", ShadowToast.getTextOfLatestToast());

		ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.MainActivity");
		PackageManager pm = p.getPackageManager();
		// An activity with a launcher filter, so the package lookup finds the app.
		shadowOf(pm).addActivityIfNotPresent(weibo);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(weibo, launcher);
		pick(grid, 0);
		// Taken from the history screen that sent it.
		Intent sent = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.sina.weibo", sent.getPackage());
		assertEquals(p.getString(R.string.statement), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A finished programme hands on to the album's next one; after the last, the album stops there. */
	@Test
	public void finishedProgrammeHandsOnUntilTheAlbumEnds() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// 1000 ms long and prepared at once, so programmes finish within a few steps.
				return new ShadowMediaPlayer.MediaInfo(1000, 0); // one-second programmes
			}
		});
		tapHome(2);
		// from the album's first programme on to its last (the looper may pass several in one step)
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// 10 is the completeState value MeidaPlay reports.
				return PlayManager.getInstance().getLastState() == 10
						&& (AUDIO + "14.mp3").equals(PlayManager.getInstance().getCurPlayData().url);
			}
		}));
		// Gives time for any further handover, which must not happen, and for the toast.
		Host.settle(300);
		assertEquals("已经到最后一个", ShadowToast.getTextOfLatestToast());
		assertEquals(AUDIO + "14.mp3", PlayManager.getInstance().getCurPlayData().url);
	}

	/** A programme whose source can't be reached: the player says so and holds its next button. */
	@Test
	public void unreachableProgrammeSaysSoOnThePlayer() {
		// setDataSource throws for this URL, so playMusicAt reports errorState, 109.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "12.mp3"), new java.io.IOException("no route"));
		playFromHome(2);
		DetailPlayerActivity p = openPlayerFromNotification();
		click(p, R.id.play_btn_next);
		assertTrue(Host.idleUntil(state(109)));
		assertEquals("当前网路状况不好，无法链接到播放源", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, p.findViewById(R.id.player_btn_play).getVisibility());
		// Reset so the second tap counts as a click.
		ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
		click(p, R.id.play_btn_next);
		// A second try on the failed source gets a different toast and stays on the same
		// programme.
		assertEquals("当前网络已断开或网络状况不好", ShadowToast.getTextOfLatestToast());
		assertEquals(AUDIO + "12.mp3", PlayManager.getInstance().getCurPlayData().url);
	}

	/** Screens the user closes take their play-state observers and their place in the exit list with them. */
	@Test
	public void closedScreensLeaveNothingBehind() throws Exception {
		playFromHome(2);
		List<Handler> observers = ReflectionHelpers.getField(PlayManager.getInstance(), "mHandlers");
		// The observer count while playing; every closed screen must leave it unchanged.
		int playing = observers.size();
		main.findViewById(R.id.common_playing_player).performClick(); // the player
		openAndClose();
		Host.tab(main, R.string.tab_mine);
		main.findViewById(R.id.ll_download).performClick(); // my downloads
		openAndClose();
		Host.tab(main, R.string.tab_category);
		final GridView cats = (GridView) main.findViewById(R.id.category_index_request_program);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cats.getAdapter().getCount() > 0;
			}
		}));
		pick(cats, 0); // a category's page
		openAndClose();
		Host.tab(main, R.string.tab_search);
		((TextView) main.findViewById(R.id.search_input)).setText("三国");
		main.findViewById(R.id.search_button).performClick(); // the search results
		openAndClose();
		assertEquals(playing, observers.size());
	}

	/** Opens the screen the app asked for, then closes it. */
	private static void openAndClose() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		Host.step();
		// A full teardown; onDestroy must take the screen out of the activity list.
		screen.pause().stop().destroy();
		assertFalse(App.activityList.contains(screen.get()));
	}

	private void playFromHome(int position) {
		tapHome(position);
		assertTrue(Host.idleUntil(state(3)));
	}

	private void tapHome(int position) {
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// More than two items, so position 2 exists.
				return grid.getAdapter().getCount() > 2;
			}
		}));
		// A fresh row view; the position doubles as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The notification's own intent: MainFragmentActivity with "StartPlayActivity", which opens the player. */
	private DetailPlayerActivity openPlayerFromNotification() {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The only notification is the playing one.
		PendingIntent content = shadowOf(nm).getAllNotifications().get(0).contentIntent;
		// Starts MainFragmentActivity, whose onCreate asks for the player.
		Host.start(shadowOf(content).getSavedIntent());
		return openPlayer(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private DetailPlayerActivity openPlayer(Intent intent) {
		assertEquals(DetailPlayerActivity.class.getName(), intent.getComponent().getClassName());
		// Kept in the field, so tearDown destroys it.
		player = Robolectric.buildActivity(DetailPlayerActivity.class, intent).setup();
		return player.get();
	}

	/** Opens the player's programme list, waits for at least count programmes, and picks a row, which shows those texts. */
	private static void pickFromProgramList(DetailPlayerActivity p, final int count, int row, String texts) {
		click(p, R.id.ll_program_btn);
		final ListView list = (ListView) p.findViewById(R.id.program_list);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Visible and filled up to count before a row is picked.
				return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() >= count;
			}
		}));
		View item = list.getAdapter().getView(row, null, list);
		// An exact match, trailing newline included.
		assertEquals(texts, Host.texts(item));
		list.performItemClick(item, row, row);
	}

	private static void pick(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Delivers the broadcast to registered receivers.
		Host.step();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.step();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Callable<Boolean> shows(final Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return Host.texts(a.getWindow().getDecorView()).contains(text);
			}
		};
	}

	private static Callable<Boolean> state(final int state) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return PlayManager.getInstance().getLastState() == state;
			}
		};
	}
}
