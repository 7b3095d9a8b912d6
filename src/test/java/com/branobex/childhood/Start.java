package com.branobex.childhood;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android would, with Robolectric as the host, and prints what the main screen shows.
 * Run by README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Host.device();
		Activity main = Host.launch();
		// Gives the main screen time to load before its texts are printed. Without it the output
		// can show an empty screen.
		Host.settle(2000);
		System.out.println("== " + main.getClass().getSimpleName());
		System.out.print(Host.texts(main.getWindow().getDecorView()));
	}
}
