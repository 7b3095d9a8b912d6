/*
 * Runs a settings screen with a sleep timer picker, an operator switch and links to other screens.
 * onCreate opens the "network" preferences, init binds the views and listeners, and dataLoad then
 * copies the saved timer and switch state into those views, so these three steps must run in that
 * order. The three timer buttons act as a radio group that can also be cleared. Their state is
 * held in time1Flag to time3Flag and in a millisecond value saved under "time" in the "setting"
 * preferences, and TimerService is started or stopped to match. Preferences are written with
 * commit on each change and again in onDestroy.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.datalistener.VersionUpdateDataListener;
import com.privilin.fm.widget.SlipButton;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.history.R;

import java.util.HashMap;
import java.util.Timer;

public class MineSettingActivity extends Activity implements View.OnClickListener {
	private LinearLayout llSetback;
	private RelativeLayout rlFeedback;
	Intent intent;
	private RelativeLayout rlUpdate;
	private RelativeLayout rlAbout;
	private RelativeLayout rlDownload;
	private RelativeLayout rlFav;
	private LinearLayout setTime;
	private TextView time1;
	private TextView time2;
	private TextView time3;
	private TextView timeShow;
	/**
	 * Selection state of the 15, 30 and 60 minute buttons. After any click at most one is true,
	 * since selecting a button clears the other two flags.
	 */
	private boolean time1Flag = false;
	private boolean time2Flag = false;
	private boolean time3Flag = false;
	private boolean timgFalg = false;
	private SlipButton operatorChange;
	/**
	 * Chosen timer length in milliseconds, with 0 meaning no timer; this is the value saved under
	 * "time".
	 */
	long time;
	long timeval;
	private int second;
	private int minute;
	int defTextColor;
	int textColor;
	SharedPreferences.Editor spEditer;
	SharedPreferences settingSp;
	Timer timer;
	Intent tmIntent;
	boolean isClose = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or the request throws, so
		// these calls come first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		App.activityList.add(this);
		setContentView(R.layout.setting_activity);
		// The network preferences are opened before init and dataLoad because both the switch
		// listener and the restore step read setNetWorkSp.
		setNetWorkSp = getSharedPreferences("network", Context.MODE_PRIVATE);
		netWorkSpEditor = setNetWorkSp.edit();
		init();
		dataLoad();
	}

	/**
	 * Needs init to have run, since it writes to time1 to time3 and timeShow. Example: a stored
	 * 1800000 gives minute 1800000/60/1000 = 30 and second 1800000/1000%60 = 0, so the 30 minute
	 * button is marked and the label reads "30:0".
	 */
	private void dataLoad() {
		settingSp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		spEditer = settingSp.edit();
		time = settingSp.getLong("time", 0);
		if (time != 0) {
			long surplusTime = time;
			minute = (int) (surplusTime / 60 / 1000);
			second = (int) (surplusTime / 1000 % 60);
			// Only 15, 30 and 60 match here. Any other stored minute count marks no button, but
			// the label and the panel below are still shown.
			switch (minute) {
			case 15:
				time1Flag = true;
				time1.setTextColor(textColor);
				time1.setBackgroundResource(R.drawable.list_bg_setting_times_sl);
				time2.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time3.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				break;
			case 30:
				time2Flag = true;
				time2.setTextColor(textColor);
				time1.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time2.setBackgroundResource(R.drawable.list_bg_setting_times_sl);
				time3.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				break;
			case 60:
				time3Flag = true;
				time3.setTextColor(textColor);
				time1.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time2.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time3.setBackgroundResource(R.drawable.list_bg_setting_times_sl);
				break;
			}
			timeShow.setText(minute + ":" + second);
			timgFalg = true;
			setTime.setVisibility(View.VISIBLE);
		}
		// Status takes the stored switch value so that setChecked shows the last saved choice.
		Status = setNetWorkSp.getBoolean("operatorChange", false);
		operatorChange.setChecked(Status);
	}

	private void init() {
		llSetback = (LinearLayout) findViewById(R.id.ll_set_back);
		rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
		rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
		rlDownload = (RelativeLayout) findViewById(R.id.rl_download);
		rlFav = (RelativeLayout) findViewById(R.id.rl_fav);
		setTime = (LinearLayout) findViewById(R.id.set_time);
		time1 = (TextView) findViewById(R.id.time1);
		time2 = (TextView) findViewById(R.id.time2);
		time3 = (TextView) findViewById(R.id.time3);
		timeShow = (TextView) findViewById(R.id.show_time);
		time1.setOnClickListener(this);
		time2.setOnClickListener(this);
		time3.setOnClickListener(this);
		operatorChange = (SlipButton) findViewById(R.id.operator_img);
		textColor = getResources().getColor(R.color.common_red_bg);
		defTextColor = getResources().getColor(R.color.common_black_text_color);
		rlAbout.setOnClickListener(this);
		rlFeedback.setOnClickListener(this);
		rlUpdate.setOnClickListener(this);
		llSetback.setOnClickListener(this);
		rlDownload.setOnClickListener(this);
		rlFav.setOnClickListener(this);

		// Writes the new switch position only when it differs from the stored one, so a callback
		// that repeats the current state does not commit.
		operatorChange.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				Status = setNetWorkSp.getBoolean("operatorChange", false);
				if (CheckState != Status) {
					if (CheckState != true) {
						netWorkSpEditor.putBoolean("operatorChange", false);
					} else {
						netWorkSpEditor.putBoolean("operatorChange", true);
					}
					netWorkSpEditor.commit();
				}
			}
		});
	}

	// 版本升级
	private void versionUpdate() {
		// Sends the app package name under the key "package" with request code 1013. The reply
		// goes to a VersionUpdateDataListener built with this activity.
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("package", this.getPackageName());
		VersionUpdateDataListener listener = new VersionUpdateDataListener(
				this, true);
		DataProvider.getInstance().postDataWithContext(
				getApplicationContext(),
				"http://api.radio-app.example/recommend/upgrade", listener,
				1013, dataMap);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id. After the switch, every branch, the navigation ones
		// included, ends by writing time again.
		switch (v.getId()) {
		case R.id.ll_set_back:
			isClose = false;
			finish();
			break;
		case R.id.rl_fav:
			intent = new Intent(this, FavActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_download:
			intent = new Intent(this, DownloadActivity.class);
			startActivity(intent);
			break;
		// Each timer button toggles. If it is not selected, it becomes the only selected button
		// and the service is restarted. If it is already selected, it is cleared, time becomes 0
		// and the service is stopped. Example: 15 * 60 * 1000 = 900000 is committed first, and the
		// commit at the end of onClick replaces it with 0 when the button is being cleared.
		case R.id.time1:
			minute = 15;
			second = 0;
			// 定时关闭
			time = minute * 60 * 1000;
			timeShow.setText(minute + ":" + "00");
			spEditer.putLong("time", time);
			spEditer.commit();
			if (!time1Flag) {
				time1.setTextColor(textColor);
				time1.setBackgroundResource(R.drawable.list_bg_setting_times_sl);
				time2.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time3.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time2.setTextColor(defTextColor);
				time3.setTextColor(defTextColor);
				startTimerService();
				time3Flag = false;
				time2Flag = false;
			} else {
				time1.setTextColor(defTextColor);
				time1
						.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time = 0;
				stopTimerService();
			}
			// Flips the flag only after the branch above has read its old value, so this line must
			// stay last in the case.
			time1Flag = time1Flag ? false : true;
			break;
		case R.id.time2:
			minute = 30;
			second = 0;
			// 定时关闭
			time = minute * 60 * 1000;
			timeShow.setText(minute + ":" + "00");
			spEditer.putLong("time", time);
			spEditer.commit();
			if (!time2Flag) {
				time2.setTextColor(textColor);
				time2.setBackgroundResource(R.drawable.list_bg_setting_times_sl);
				time1.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time3.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time1.setTextColor(defTextColor);
				time3.setTextColor(defTextColor);
				startTimerService();
				time1Flag = false;
				time3Flag = false;
			} else {
				time2.setTextColor(defTextColor);
				time2
						.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time = 0;
				stopTimerService();
			}
			time2Flag = time2Flag ? false : true;
			break;
		case R.id.time3:
			minute = 60;
			second = 0;
			// 定时关闭
			time = minute * 60 * 1000;
			timeShow.setText(minute + ":" + "00");
			spEditer.putLong("time", time);
			spEditer.commit();
			if (!time3Flag) {
				time3.setTextColor(textColor);
				time3.setBackgroundResource(R.drawable.list_bg_setting_times_sl);
				time1.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time2.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time1.setTextColor(defTextColor);
				time2.setTextColor(defTextColor);
				startTimerService();
				time1Flag = false;
				time2Flag = false;
			} else {
				time3.setTextColor(defTextColor);
				time3
						.setBackgroundResource(R.drawable.list_bg_setting_times_usl);
				time = 0;
				stopTimerService();
			}
			time3Flag = time3Flag ? false : true;
			break;

		case R.id.rl_update:
			// The update request is sent only when a network is reported available; otherwise a
			// short toast is shown.
			if (Helpers.isNetworkAvailable(this)) {
				versionUpdate();
			} else {
				Toast.makeText(this, "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.rl_feedback:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Saves the final time. For a button that was just cleared, this overwrites the value
		// written earlier in the case with 0.
		spEditer.putLong("time", time);
		spEditer.commit();
	}

	@Override
	protected void onDestroy() {
		// Saves time only while a button is selected. If none is, the value from the last onClick
		// stays in preferences.
		if (time1Flag || time2Flag || time3Flag) {
			spEditer.putLong("time", time);
			spEditer.commit();
		}
		super.onDestroy();
		App.activityList.remove(this);
	}

	/** 启动定时服务 */
	private void startTimerService() {

		// Stops any running TimerService first, so a new selection creates the service afresh
		// instead of sending a second start to the running instance.
		stopTimerService();
		// Uses the context from CnrfmApplication rather than this activity for both starting and
		// stopping the service.
		Context context = CnrfmApplication.getContext();
		Intent tmIntent = new Intent(context, TimerService.class);
		context.startService(tmIntent);
	}

	/** 停止定时服务 */
	private void stopTimerService() {

		Context context = CnrfmApplication.getContext();
		Intent tmIntent = new Intent(context, TimerService.class);
		context.stopService(tmIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears isClose before the default handling, which then finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isClose = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	boolean Status;
	SharedPreferences setNetWorkSp;
	SharedPreferences.Editor netWorkSpEditor;

	private static long lastClickTime;

	/**
	 * Returns true when called within 10000 ms of the last call that returned false, and only a
	 * false result records the time. Example: calls at T, T+4000 and T+12000 return false, true,
	 * false, because 12000 is not below 10000. lastClickTime is static, so this window is shared
	 * by every caller.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The 0 < timeD test also treats a call in the same millisecond, or one after the clock
		// moved backwards, as not fast.
		if (0 < timeD && timeD < 10000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
