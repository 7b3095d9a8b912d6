/*
 * On the exit action or "com.branobex.edu.RECEIVER" it releases the shared player, calls App.exit
 * and ends the process; any other action is ignored.
 */
package com.branobex.childhood.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privilin.app.entity.App;

/**
 * 退出广播
 */
public class ExitReceiver extends BroadcastReceiver {
	
	public static final String ACTION_EXIT_RADIO = "cnr.fm.action.exit";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACTION_EXIT_RADIO) || intent.getAction().equals("com.branobex.edu.RECEIVER")){
			PlayManager.getInstance().release();
			App.exit();
			System.exit(0);// 正常退出
		}
	}

}
