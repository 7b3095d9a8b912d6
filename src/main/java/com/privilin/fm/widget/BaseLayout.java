/*
 * Base layout for paged, download-aware screens: it keeps paging counters, offers empty hooks for
 * subclasses and can register two broadcast receivers. Download broadcasts become refreshGridview
 * calls with a status code, and package install or removal broadcasts become
 * refreshPackageGridview calls with the package name. setRegister registers both receivers on the
 * stored context, and each unRegister method must be called later to release them.
 */
package com.privilin.fm.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RelativeLayout;

import com.privilin.app.entity.Channel;
import com.privilin.app.utils.Debug;
import com.privilin.fm.datalistener.PageChangeListener;

/**
* @description:  基础类
*/
public class BaseLayout extends RelativeLayout implements PageChangeListener {
	public int start_position = 0;
	public int per_num = 20;
	public int total_num = 0;
	Context context;
	
	public final static String downloadStart = "cn.eben.down.ACTION_DOWNLOAD_STARTED";
	public final static String downloadCompleted = "cn.eben.down.ACTION_DOWNLOAD_COMPLETED";
	public final static String downloadProgress = "cn.eben.down.ACTION_DOWNLOAD_PROGRESS";
	public final static String nomoney="cn.eben.down.ACTION_NOMONEY";
	public final static String clicknomoney="cn.eben.down.ACTION_CLICKNOMONEY";

	BroadcastReceiver progressReceiver;
	BroadcastReceiver packageReceiver;

	public BaseLayout(Context context) {
		super(context);
		this.context = context;
	}

	
	public BaseLayout(Context context, boolean noreg) {
		super(context);
		this.context = context;
	}

	public void setRegister() {
		registerReceiver();
		registerPackageReceiver();
	};

	@Override
	public void onPageChange(Channel channel) {
	};

	public void updateView() {
	};

	public void selectload(){
		
	}

	/**
	 * True when fewer than 10 items exist in all, or fewer than 10 remain past start_position. For
	 * example, total 25 with start 20 gives 25 < 30, true, while start 10 gives 25 < 20, false.
	 * The step of 10 is fixed here, independent of per_num.
	 */
	public boolean islastPage() {
		if (total_num < 10
				|| total_num < start_position + 10)
			return true;
		else
			return false;
	}

	public void unRegisterReceiver() {
		// Nulling the field makes a second call do nothing, rather than unregistering the same
		// receiver twice, which throws IllegalArgumentException.
		if (progressReceiver != null) {
			context.unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}

	public void registerReceiver() {
		// A fresh receiver replaces the field, so call unRegisterReceiver before registering again
		// or the old one can no longer be released.
		progressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
	             // A missing gid reads as 0. Status codes passed on: -1 for started, 101 for
	             // completed, the percent extra (0 when absent) while downloading, and 201 and 202
	             // for the two no-money actions.
	             int gidNum=intent.getIntExtra("gid", 0);
	             Debug.print("~~onReceive:"+gidNum+"  "+intent.getAction());
				String gid = String.valueOf(gidNum);

				if (intent.getAction().equals(downloadStart)) {// 开始下载
					refreshGridview(gid, -1);

				} else if (intent.getAction().equals(downloadCompleted)) {// 下载完成

					refreshGridview(gid, 101);

				} else if (intent.getAction().equals(downloadProgress)) {// 正在下载中
					int nPercent = intent.getIntExtra("downItemPercent", 0);
					refreshGridview(gid,nPercent);

				}else if(intent.getAction().equals(nomoney)){
					refreshGridview(gid, 201);
				}
				else if(intent.getAction().equals(clicknomoney)){
					refreshGridview(gid, 202);
				}

			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(downloadStart);
		filter.addAction(downloadCompleted);
		filter.addAction(downloadProgress);
		filter.addAction(nomoney);
		filter.addAction(clicknomoney);
		context.registerReceiver(progressReceiver, filter);
	}

	public void unRegisterPackageReceiver() {
		if (packageReceiver != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	public void registerPackageReceiver() {

		packageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					String packageName = intent.getData().toString();
					// Drops everything up to and including "package:" (8 characters), so
					// "package:com.example.app" becomes "com.example.app".
					packageName = packageName.substring(packageName
							.indexOf("package:")+8);
					refreshPackageGridview(packageName);

				} else if (intent.getAction().equals(
						Intent.ACTION_PACKAGE_REMOVED)) {
					String packageName = intent.getData().toString();
					packageName = packageName.substring(packageName
							.indexOf("package:")+8);
					refreshPackageGridview(packageName);

				}

			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Changed broadcasts reach onReceive but match neither branch, so they trigger no refresh.
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		
		context.registerReceiver(packageReceiver, filter);
	}

	/**
	 * Hooks with empty bodies; subclasses override them to update the item with this id or
	 * package.
	 */
	public void refreshGridview(String gid, int percent) {

	}

	public void refreshPackageGridview(String packageName) {

	}

}
