/*
 * Shows a splash screen that moves on to the main fragment activity after a fixed delay or when
 * the user taps the start image, whichever comes first. A tap removes the pending runnable, so the
 * main screen starts only once. The activity adds itself to a shared activity list on create and
 * removes itself on destroy, and a Wi-Fi monitor receiver is registered for as long as the splash
 * is shown. When launched with the exitflag extra set to true, it finishes at once without showing
 * anything.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.privilin.app.entity.App;
import com.privilin.fm.datalistener.MonitorWIFI;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.MainFragmentActivity;
import com.branobex.history.R;

public class SplashActivity extends Activity {
	/**
	 * The delay in milliseconds before the main screen opens on its own: 3000 is three seconds.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;

	private Button accountAdsTime;
	private int recLen = 4;
	private ImageView inputMainActivity;
	private Handler mHandler = new Handler();
	private MonitorWIFI monitorWIFI;

	Runnable mRunnable = new Runnable() {
		public void run() {
			startMainFragment();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.activityList.add(this);
		// On the exit path the Wi-Fi monitor is never created and stays null, which is why
		// onDestroy checks it before unregistering.
		if (getIntent().getBooleanExtra("exitflag", false)) {
			finish();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Window features have to be requested before setContentView, or the platform throws.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.splash_activity);
			inputMainActivity = (ImageView) findViewById(R.id.start_input_img);
			inputMainActivity.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mHandler.removeCallbacks(mRunnable);
					startMainFragment();
				}
			});
			// This posts the same mRunnable instance that the tap handler removes, so a tap
			// cancels exactly this delayed start.
			mHandler.postDelayed(mRunnable, SPLASH_DISPLAY_LENGHT);
			// 移动网络时询问是否使用
			monitorWIFI = new MonitorWIFI(this, mHandler);
			monitorWIFI.registerReceiver();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This does not call the superclass, so the activity's default key handling is skipped and
		// every key is reported as unhandled.
		return false;
	}

	private void startMainFragment() {
		Intent mainIntent = new Intent(SplashActivity.this,
				MainFragmentActivity.class);
		startActivity(mainIntent);
		// Finishing takes the splash off the back stack, so pressing Back on the main screen does
		// not return here.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (monitorWIFI != null) {
			monitorWIFI.unregisterReceiver();
		}
		App.activityList.remove(this);
	}
}
