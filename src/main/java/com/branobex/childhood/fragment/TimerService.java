/*
 * Runs a countdown whose length in milliseconds is read from the "time" entry of the "setting"
 * preferences each time the service is started. A message with code 100 is posted once per second
 * and counts minutes and seconds down. At zero it broadcasts the receiver intent with progress 1,
 * writes 0 back to the stored time and stops the service. onDestroy clears the flag that keeps the
 * ticks coming.
 */
package com.branobex.childhood.fragment;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;

public class TimerService extends Service {

	private Intent intent;
	private int minute;
	private int second;
	boolean flag=true;
	Timer timer;

	private Intent recvintent = new Intent("com.branobex.edu.RECEIVER");
	SharedPreferences settingSp;
	SharedPreferences.Editor spEditer;
	long time;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		settingSp = getSharedPreferences("setting", MODE_PRIVATE);
		spEditer = settingSp.edit();
		time = settingSp.getLong("time", 0);
		
	}
	
	long timeval;
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		time = settingSp.getLong("time", 0);
		// A stored time of 0 means no countdown. For example, 125000 ms gives minute
		// 125000/60/1000 = 2 and second 125000/1000%60 = 5.
		if(time!=0){
			long surplusTime = time;	
			minute = (int)(surplusTime/60/1000);
			second = (int)(surplusTime/1000%60);
			// 已在倒计时：重新开始，不另起一路
			hanlder.removeMessages(100);
			hanlder.sendEmptyMessageDelayed(100, 1000);
		}
	}
	

	private Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (minute == 0) {
					// The warning toast appears at 0:02, two ticks before completion.
					if (second == 2) {
						Toast.makeText(getApplicationContext(), "定时关闭时间快到了！", Toast.LENGTH_SHORT).show();
					}
					if (second == 0) {
						flag = false;
						// 计时完成
						recvintent.putExtra("progress", 1);
						sendBroadcast(recvintent);
						spEditer.putLong("time", 0);
						spEditer.commit();
						stopSelf();

					} else {
						second--;
					}
				} else {
					// This borrows from the minutes, so 1:00 becomes 0:59.
					if (second == 0) {
						second = 59;
						minute--;
					} else {
						second--;
					}
				}
				// The flag is false after completion or after onDestroy, and that ends the chain
				// of ticks.
				if(flag){
					hanlder.sendEmptyMessageDelayed(100, 1000);
				}
				break;
			case 200:
				stopSelf();
				break;
			}
		}
	};
	public void onDestroy() {
		super.onDestroy();
		flag =false;
		// Code 200 is handled by calling stopSelf one second later.
		hanlder.sendEmptyMessageDelayed(200, 1000);
	}

}
