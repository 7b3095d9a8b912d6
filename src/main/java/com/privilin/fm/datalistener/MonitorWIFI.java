/*
 * Watches connectivity broadcasts and reacts to the Wi-Fi and mobile network states on each
 * change. The constructor builds the filter and receiver, and callers pair registerReceiver with
 * unregisterReceiver on the same context. A Wi-Fi connection shows a toast. A mobile connection
 * shows either a toast or a confirmation dialog, and the dialog keeps appearing until the user
 * accepts mobile data once, which is stored in the "netstatus" preferences. When neither network
 * is connected, an empty message with what 0 goes to the supplied handler.
 */
package com.privilin.fm.datalistener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

public class MonitorWIFI {

	private Context context = null;
	private Handler handler = null;
	private IntentFilter mIntenFilter = null;
	private BroadcastReceiver mReceiver = null;
	/**
	 * The dialog last shown by showNetDialog, kept so that a repeated mobile broadcast can dismiss
	 * it before opening a new one.
	 */
	Dialog dialog;

	public MonitorWIFI(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Must run here so that mReceiver and mIntenFilter exist before registerReceiver is
		// called.
		broadcastReceiver();
	}

	public void registerReceiver() {
		this.context.registerReceiver(mReceiver, mIntenFilter);
	}

	public void unregisterReceiver() {
		this.context.unregisterReceiver(mReceiver);
	}

	private void broadcastReceiver() {
		mIntenFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Becomes true once either network is connected; only a false value sends message
				// 0 to the handler.
				boolean WIFI_State = false;
				ConnectivityManager conManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo.State wifiState = conManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();

				if (NetworkInfo.State.CONNECTED == wifiState) {
					WIFI_State = true;
					Toast.makeText(context, "连接到wifi网络", Toast.LENGTH_SHORT)
							.show();
				}
				NetworkInfo mobileInfo = conManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE); // null without a mobile radio
				NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;

				if (NetworkInfo.State.CONNECTED == mobileState) {
					WIFI_State = true;
					SharedPreferences sp = context.getSharedPreferences(
							"netstatus", Context.MODE_PRIVATE);
					// The "status" flag defaults to false and is only set to true by the dialog's
					// positive button, so every mobile broadcast shows the dialog again until it
					// is accepted.
					if (!sp.getBoolean("status", false)) {
						if (dialog != null) {
							dialog.dismiss();
						}
						showNetDialog(context);
					} else {
						Toast.makeText(context, "连接到移动网络",
								Toast.LENGTH_SHORT).show();
					}
				}

				if (!WIFI_State) {
					handler.sendEmptyMessage(0);
				}
			}
		};

	}

	private void showNetDialog(final Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("当前WIFI网络不可用，是否切换到移动网络?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences sp = context.getSharedPreferences("netstatus",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("status", true);
				// commit writes synchronously, so the flag is stored before the toast appears.
				edit.commit();
				Toast.makeText(context, "连接到移动网络", Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.show();
	}

}
