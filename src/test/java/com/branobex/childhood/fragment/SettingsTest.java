/*
 * Exercises the settings tab and the screens it opens: the mobile-data switch, the sleep timer,
 * feedback, the update check and download, the about screen, and the splash screen's mobile-data
 * prompt. settings() resets the device with Host.device(), launches the main screen and selects
 * the settings tab. Tests then click views and either take the started screen with Host.next or
 * poll with Host.idleUntil for an asynchronous result. The sleep-timer test moves time forward
 * with the main looper's idleFor and counts TIMER_END broadcasts whose progress extra is 1. The
 * update tests clear UpdateActivity's static isdowning flag first and wait until it clears again,
 * so no download outlives its test.
 */
package com.branobex.childhood.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.Host;
import com.branobex.childhood.player.ExitReceiver;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Action of the broadcast that ends the sleep timer. ExitReceiver is registered for it, and
	 * ended() counts these broadcasts.
	 */
	private static final String TIMER_END = "com.branobex.edu.RECEIVER";

	/** Launches the app and opens the Settings tab. */
	private static Activity settings() {
		Host.device();
		Activity main = Host.launch();
		Host.tab(main, R.string.tab_setting);
		return main;
	}

	/**
	 * Polls because these toasts follow a server answer. Immediate refusals elsewhere read
	 * getTextOfLatestToast directly.
	 */
	private static boolean toastShows(final String text) {
		return Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Opens the home tab, waits for its grid, puts the device on mobile data and taps the first item. */
	private static void tapHomeItem(Activity main) {
		Host.tab(main, R.string.tab_home);
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits on the adapter's count rather than on the children, which may not be laid
				// out yet.
				return grid.getAdapter().getCount() > 0;
			}
		}));
		// The device goes onto mobile data only after the grid has loaded and one step has run, so
		// only the tap itself happens on mobile data.
		Host.mobile();
		Host.step();
		// The item view is built straight from the adapter, so the click does not depend on the
		// grid having laid out its children.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
	}

	@Test
	public void mobileSwitchIsKeptAndOnlyWifiPlaysWhileItIsOn() {
		Activity main = settings();
		// This tap turns the mobile-data switch on before the home item is tapped.
		main.findViewById(R.id.operator_img).performClick();
		tapHomeItem(main);
		// on: nothing plays on mobile data
		assertNull(PlayManager.getInstance().getCurPlayData());
		// the switch comes back on: one more tap turns it off
		Host.wifi();
		Host.tab(main, R.string.tab_setting);
		main.findViewById(R.id.operator_img).performClick();
		tapHomeItem(main);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for getLastState to reach 3. With the switch off, tapping on mobile data
				// must lead there.
				return PlayManager.getInstance().getLastState() == 3;
			}
		}));
	}

	@Test
	public void sleepTimerEndsInTheExitBroadcastAndTurningItOffStopsIt() {
		Activity main = settings();
		Application app = RuntimeEnvironment.getApplication();
		// Android hands the timer's end to the exit receiver; taken out here, as it ends in System.exit
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(TIMER_END));
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof ExitReceiver);
		// Unregistered so the timer's end is only recorded as a broadcast, not acted on, and the
		// test process keeps running.
		app.unregisterReceiver(receivers.get(0));

		main.findViewById(R.id.time1).performClick();
		Host.step();
		// 30 minutes on the Mine tab's settings screen; back on this tab, one tap sets 15 again
		Host.tab(main, R.string.tab_mine);
		main.findViewById(R.id.ll_close).performClick();
		MineSettingActivity other = Host.next();
		other.findViewById(R.id.time2).performClick();
		other.finish();
		Host.tab(main, R.string.tab_setting);
		main.findViewById(R.id.time1).performClick();
		Host.step();
		// 15 * 60 * 1000 = 900000 ms is the value time1 stores under "time" in the "setting"
		// preferences. It replaces the 30 minutes chosen on the other screen.
		assertEquals(15 * 60 * 1000, app.getSharedPreferences("setting", 0).getLong("time", 0));
		// A further tap on time1 turns the timer off.
		main.findViewById(R.id.time1).performClick();
		Host.stopServices();
		// Sixteen minutes is a minute past the timer's length. No end broadcast may appear,
		// because the timer was turned off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
		assertEquals(0, ended(app));

		main.findViewById(R.id.time1).performClick();
		Host.step();
		assertEquals(15 * 60 * 1000, app.getSharedPreferences("setting", 0).getLong("time", 0));
		// Idling 15 minutes and one second passes the 900000 ms, so the end broadcast has fired
		// exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(1));
		assertEquals(1, ended(app));
		// The default of -1 tells a stored 0 from a missing key; the timer's end writes 0 back.
		assertEquals(0, app.getSharedPreferences("setting", 0).getLong("time", -1));
	}

	/**
	 * Counts only broadcasts with the TIMER_END action and a progress extra of exactly 1.
	 * Broadcasts with another progress, or none (read as 0), are skipped.
	 */
	private static int ended(Application app) {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (TIMER_END.equals(intent.getAction()) && intent.getIntExtra("progress", 0) == 1) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void feedbackIsPostedAndAnEmptyOneRefused() {
		Activity main = settings();
		main.findViewById(R.id.rl_feedback).performClick();
		FeedbackActivity feedback = Host.next();
		// Submitting with no text is refused at once with a toast.
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.content_input)).setText("希望多些成语故事");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// The success toast comes only after the post returns, so it is polled.
		assertTrue(toastShows("提交成功，谢谢"));
	}

	@Test
	public void newerVersionIsDownloadedWithItsNotification() {
		Activity main = settings();
		// isdowning is static and lives across tests, so it is cleared first to let the screen
		// start a download.
		ReflectionHelpers.setStaticField(UpdateActivity.class, "isdowning", false);
		UpdateActivity update = openUpdate(main);
		final Application app = RuntimeEnvironment.getApplication();
		assertTrue(Host.texts(update.getWindow().getDecorView()).contains("升级到 1.1版本"));
		update.findViewById(R.id.iv_update).performClick();
		assertEquals("下载开始", ShadowToast.getTextOfLatestToast());
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 10000;
		// Runs main-looper tasks one at a time, for up to 10 seconds of wall time, until the
		// notification with this id is posted.
		while (shadowOf(nm).getNotification(19172439) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(R.layout.notify, shadowOf(nm).getNotification(19172439).contentView.getLayoutId());
		assertTrue(Host.idleUntil(updateDownloadEnded()));
		// The notification must be gone once isdowning has cleared.
		assertNull(shadowOf(nm).getNotification(19172439));
		// the app's own update is no programme: the downloads pages and the Mine tab don't list it
		assertTrue(((CnrfmApplication) app).getDownloadManager().query(null, null, null).isEmpty());
	}

	@Test
	public void aFailedUpdateDownloadCanBeStartedAgain() {
		Activity main = settings();
		ReflectionHelpers.setStaticField(UpdateActivity.class, "isdowning", false);
		UpdateActivity update = openUpdate(main);
		Host.apiDown(); // the network drops before the download
		update.findViewById(R.id.iv_update).performClick();
		// The start toast appears even though this download will fail.
		assertEquals("下载开始", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.idleUntil(updateDownloadEnded()));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The failed download leaves no notification behind.
		assertNull(shadowOf(nm).getNotification(19172439));
		Host.api();
		// With the API back, a new download starts. This holds only if the failed one cleared
		// isdowning.
		openUpdate(main).findViewById(R.id.iv_update).performClick();
		assertEquals("下载开始", ShadowToast.getTextOfLatestToast());
		// it ends here, not in the next test, where its callbacks would find no app
		assertTrue(Host.idleUntil(updateDownloadEnded()));
	}

	private static Callable<Boolean> updateDownloadEnded() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return !UpdateActivity.isdowning;
			}
		};
	}

	/** Settings, then its update check, which opens the update screen. */
	private static UpdateActivity openUpdate(Activity main) {
		main.findViewById(R.id.rl_update).performClick();
		final Application app = RuntimeEnvironment.getApplication();
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the started activity queued so that Host.next can take it.
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		}));
		return Host.next();
	}

	/** Newer systems refuse preferences that other apps may read or write: built for one, the settings still open. */
	@Test
	public void settingsScreensKeepTheirPreferencesPrivate() {
		// Set before anything opens preferences, so every screen below runs under the newer rules.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		// Android starts the sticky sleep timer again in a new process
		Robolectric.buildService(TimerService.class).create();
		Activity main = settings();
		assertTrue(openUpdate(main) instanceof UpdateActivity);
	}

	@Test
	public void sameVersionIsTheLatest() {
		Activity main = settings();
		// With the installed versionCode raised to 2, the check must answer with the up-to-date
		// toast.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		main.findViewById(R.id.rl_update).performClick();
		assertTrue(toastShows("已经是最新版本!"));
	}

	@Test
	public void aboutShowsTheAppsVersion() {
		Activity main = settings();
		main.findViewById(R.id.rl_about).performClick();
		AboutActivity about = Host.next();
		assertTrue(Host.texts(about.getWindow().getDecorView()).contains("历史大讲堂：1.0"));
	}

	@Test
	public void onMobileDataTheStartAsksAndLoadsOnceAllowed() {
		Host.device();
		Host.mobile();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// On mobile data the splash screen asks at once, and the positive button allows loading.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前WIFI网络不可用，是否切换到移动网络?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 3100 ms of looper time lets the splash screen start its next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// Host.start builds the main screen from the intent the splash screen started.
		Activity main = Host.start(shadowOf(splash).getNextStartedActivity());
		final GridView grid = (GridView) main.findViewById(R.id.home_center_gridview);
		assertTrue(Host.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		}));
	}
}
