package com.branobex.childhood;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashHandsOverToTheMainScreenAfterThreeSeconds() {
		Host.device();
		assertTrue(Host.launch() instanceof MainFragmentActivity);
	}

	@Test
	public void splashTakesTheConnectivityBroadcastOnADeviceWithoutMobileData() {
		Host.device();
		// the device (Wi-Fi, no mobile radio) says so in Android's sticky broadcast, which the splash's receiver gets
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Host.launch() instanceof MainFragmentActivity);
	}
}
