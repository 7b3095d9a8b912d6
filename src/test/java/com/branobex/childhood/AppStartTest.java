package com.branobex.childhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.ViewGroup;

import com.branobex.childhood.fragment.DetailPlayerActivity;
import com.branobex.childhood.fragment.MineSettingActivity;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;
import com.privilin.app.entity.App;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashHandsOverToTheMainScreenAfterThreeSeconds() {
		Host.device();
		// launch() lets the splash's 3 s pass, then starts the activity it hands over to.
		assertTrue(Host.launch() instanceof MainFragmentActivity);
	}

	@Test
	public void splashTakesTheConnectivityBroadcastOnADeviceWithoutMobileData() {
		Host.device();
		// the device (Wi-Fi, no mobile radio) says so in Android's sticky broadcast, which the splash's receiver gets
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Host.launch() instanceof MainFragmentActivity);
	}

	/** Turning the device recreates the main screen: one tab's page shows, and the old screen is let go. */
	@Test
	public void turnedMainScreenShowsOnePageAndLetsTheOldOneGo() {
		Host.device();
		// Started with the splash's hand-over intent, as in a real start.
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, Host.splash()).setup();
		Activity before = main.get();
		// PlayManager's observer list is counted before recreation. Afterwards it must be the same
		// size: the old page's observer removed, the new one added.
		List<Handler> observers = ReflectionHelpers.getField(PlayManager.getInstance(), "mHandlers");
		int count = observers.size();
		main.recreate();
		// Lets the fragment transactions commit and posted work run.
		Host.step();
		// A single child shows the restored fragment was reused, not added beside a new one.
		assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.main_content)).getChildCount());
		assertFalse(App.activityList.contains(before));
		assertEquals(count, observers.size()); // the old home page's observer went with it
	}

	/** The category, hot-show and search tabs' title bars open the settings and the player. */
	@Test
	public void tabTitleBarsOpenTheSettingsAndThePlayer() {
		Host.device();
		Activity main = Host.launch();
		for (int tab : new int[] { R.string.tab_category, R.string.tab_hitshow, R.string.tab_search }) {
			Host.tab(main, tab);
			// Found by id after each switch. Left tabs are detached, so their views are out of the
			// hierarchy and only the current tab's title bar matches.
			main.findViewById(R.id.tit_set).performClick();
			assertEquals(MineSettingActivity.class.getName(), nextStarted());
			main.findViewById(R.id.common_playing_player).performClick();
			assertEquals(DetailPlayerActivity.class.getName(), nextStarted());
		}
	}

	private static String nextStarted() {
		// Each call takes the next recorded start; with none left, this throws and fails the test.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}
}
