package com.branobex.childhood;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashHandsOverToTheMainScreenAfterThreeSeconds() {
		Host.device();
		assertTrue(Host.launch() instanceof MainFragmentActivity);
	}
}
