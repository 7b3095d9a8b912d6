/*
 * Shows an update prompt built from the VersionInfo passed in the intent's "info" extra. When the
 * user accepts, it downloads the package named by the last segment of the download URL into a
 * fixed folder on external storage. A custom notification is created when the download starts and
 * its bar is updated on every progress callback. On completion the file is made world-readable and
 * its signatures are compared with those of the running app; it is then either deleted or handed
 * to the system installer. The static isdowning flag makes the normal update button refuse a
 * second download while one is running.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.app.entity.VersionInfo;
import com.privilin.app.utils.Helpers;
import com.privilin.download.DownloadListener;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class UpdateActivity extends Activity implements View.OnClickListener {

	/**
	 * The flag is static, so it outlives this activity, which finishes right after a download
	 * starts. It is set before the download begins and cleared by the error and completion
	 * callbacks.
	 */
	public static boolean isdowning = false;

	private TextView iv_cancel, iv_update, update_content, update_version;

	private ImageView ivCancelForce, ivUpdateForce;
	private LinearLayout linLayoutDef, linLayoutForce;
	private VersionInfo versionInfo;

	private DownloadManager downloadManager;

	String downloadUrl, downloadName;

	public int contentLength,position;
	private static final int MSG_UPDATE_VERSION = 10012;

	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		init();

	}

	/**
	 * This only changes the version label; init fills the rest of the screen from the intent.
	 */
	public void setVersionInfo(VersionInfo info) {
		update_version.setText("升级到 " + info.getVersionName() + "版本");
	}

	public void init() {
		versionInfo = new VersionInfo();
		iv_cancel = (TextView) findViewById(R.id.iv_cancel);
		iv_update = (TextView) findViewById(R.id.iv_update);
		update_content = (TextView) findViewById(R.id.update_content);
		update_version = (TextView) findViewById(R.id.update_version);

		ivCancelForce = (ImageView) findViewById(R.id.iv_cancel_force);
		ivUpdateForce = (ImageView) findViewById(R.id.iv_update_force);
		linLayoutDef = (LinearLayout) findViewById(R.id.linear_def);
		linLayoutForce = (LinearLayout) findViewById(R.id.linear_force);
		
		ivCancelForce.setOnClickListener(this);
		ivUpdateForce.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		iv_update.setOnClickListener(this);

		VersionInfo info = (VersionInfo) getIntent().getSerializableExtra(
				"info");
		if (info != null) {
			update_content.setText(info.getOptimization());
			update_version.setText("升级到 " + info.getVersionName() + "版本");
			downloadUrl = info.getDownloadUrl();
			// downloadName is derived only when a URL is present.
			if(downloadUrl!=null){
				// For example, a URL ending in "/files/app.apk" gives the name "app.apk". A URL
				// with no slash gives index -1, so the whole string becomes the name.
				int index = downloadUrl.lastIndexOf("/");
				downloadName = downloadUrl.substring(index+1);
			}
			
		}
		
		sp = getSharedPreferences("receiverID", Context.MODE_PRIVATE);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:

			finish();

			break;
		case R.id.iv_update:
			// Every branch finishes the activity, so the prompt closes whether or not a download
			// starts.
			if (!Helpers.isNetworkAvailable(this)) {
				Toast.makeText(this, "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (isdowning) {
					Toast.makeText(this, "正在下载中", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// The flag is set before the download starts, so a tap on a new instance of
					// this screen sees the running download.
					isdowning = true;
					deleteDownlaodFile1();
					download1();
					Toast.makeText(this, "下载开始", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			break;
		case R.id.iv_cancel_force:
			// -1 is the value of RESULT_OK, which is passed back to the activity that started this
			// one.
			setResult(-1);
			finish();
			break;
		case R.id.iv_update_force:
			// The forced path checks neither the network nor isdowning, and it does not set
			// isdowning.
			deleteDownlaodFile1();
			download1();
			Toast.makeText(this, "下载开始", Toast.LENGTH_LONG).show();
			finish();
			break;

		}
	}

	/**
	 * 删除安装包
	 */
	private void deleteDownlaodFile() {
		String dbDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		dbDir = dbDir + "/Android/data/" + getPackageName() + "/update/";
		File file = new File(dbDir);

		if (file.exists()) {
			File[] files = file.listFiles();
			for (File inFile : files) {
				if (inFile.exists()) {
					inFile.delete();
				}
			}
		}

	}

	/**
	 * deleteDownlaodFile1, download1 and onComplete all rebuild the target file from this folder
	 * and downloadName, so they must change together.
	 */
	private String DOWNLOAD_PATH = "/Android/data/com.privilin.fm/updatfiles/";

	/**
	 * This removes an earlier finished file with the same name before a new download writes there.
	 */
	private void deleteDownlaodFile1() {
		File file1 = new File(Environment.getExternalStorageDirectory()
				+ DOWNLOAD_PATH, downloadName);
		if (file1.exists()) {
			file1.delete();
		}
	}

	NotificationManager nm;
	Notification notification;

	int notification_id = 19172439;

	/**
	 * Builds the notification with a custom layout whose bar starts at 0 of 100. Nothing is shown
	 * until the first progress callback calls showNotification.
	 */
	private void createNoti() {

		CharSequence contentTitle = "开始下载";
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, contentTitle,
				System.currentTimeMillis());
		RemoteViews remoteView = new RemoteViews(getPackageName(),
				R.layout.notify);
		notification.contentView = remoteView;
		notification.contentView.setProgressBar(R.id.progress_horizontal, 100,
				0, false);
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;

	}

	private void download1() {
		final File updatefile = new File(Environment
				.getExternalStorageDirectory() + DOWNLOAD_PATH, downloadName);
		if (downloadUrl != null) {
			// This deletes a leftover file with a .tmp suffix next to the target before the
			// download starts.
			String url = Environment.getExternalStorageDirectory() + DOWNLOAD_PATH + "/" + downloadName+".tmp";
			File filetodel = new File(url);
			if(filetodel.exists()){
				filetodel.delete();
			}
			DownloadRequest req = new DownloadRequest(downloadUrl,
					updatefile.getAbsolutePath(), 1);

			// A new single-thread manager is built for each download, and the listener added below
			// belongs only to that manager.
			DownloadManager mDownloadManager = new DownloadManager.Builder()
					.setContext(this).setMaxThread(1).build();
			mDownloadManager.addDownloadListener(new DownloadListener() {

				@Override
				public void onIdie(DownloadRequest request) {
				}

				@Override
				public void onStart(DownloadRequest request) {
					createNoti();
				}

				@Override
				public void onProgress(DownloadRequest request) {
					long downSize = request.getDownloadSize();
					long totalSize = request.getTotalSize();
					// The byte sizes are cast to int to fit the progress bar, and the total
					// replaces the maximum of 100 set in createNoti. For example, 3000000 of
					// 6000000 bytes shows the bar half full.
					contentLength = (int)totalSize;
					position = (int)downSize;
					notification.contentView.setProgressBar(R.id.progress_horizontal, contentLength, position, false);
					showNotification();
				}

				@Override
				public void onError(DownloadRequest request) {
					// 下载失败：收起通知，可以再次升级
					if (nm != null) {
						nm.cancel(notification_id);
					}
					isdowning = false;
				}

				@Override
				public void onComplete(DownloadRequest request) {
					
					// 下载完成后，执行安装apk文件的操作
					nm.cancel(notification_id);
					isdowning = false;
					File file = new File(Environment
							.getExternalStorageDirectory() + DOWNLOAD_PATH,
							downloadName);
					// chmod 644 makes the file readable by other processes, so the installer can
					// open it.
					String cmd="chmod 644 "+file.getAbsolutePath();
					try {
						Runtime.getRuntime().exec(cmd);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A file whose signatures cannot be read, or do not match the app's own, is
					// deleted and never offered for install.
					if (!hasSameSignature(file)) {
						file.delete();
						return;
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					// The new-task flag is needed because this activity was already finished in
					// onClick, so the installer starts in a task of its own.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					UpdateActivity.this.startActivity(i);
				}
			});
			mDownloadManager.enqueue(req);
		}
		return;
	}

	public void showNotification() {
		nm.notify(notification_id, notification);
	}

	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// The whole signature arrays are compared in order, so an archive with an extra or a
			// missing signer fails.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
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

}
