/*
 * Manual exercises for the download wrapper and volume helper, driving the singleton with a
 * caller's context.
 */
package com.privilin.download;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.List;

@SuppressLint("SdCardPath")
public class CnrdownloadTest {

	private final static String URL = "http://img.media.example/ytvimg/";

	/**
	 * Scans /sdcard with the volume helper, then deletes a fixed file there.
	 */
	public void fileDelete() {
		VolumeManager volumemanager = new VolumeManager();
		volumemanager.searchData("/sdcard");
				
		volumemanager.delFile(new File("/sdcard/2.mp3"));
	}
	
	public void getvolumeSize() {
		
		new VolumeManager();
		
	}

	// url下载
	@SuppressWarnings("static-access")
	public void startDownload(final Context context, final List<String> urlList) {
				// Each URL gets its own local file and is enqueued immediately.
				CnrDownloadManager manager = CnrDownloadManager.getInstance(context);
				
				if (manager != null) {
					for (String url : urlList) {
						manager.urlDownload(url);
					}
				
				}	
	}
	
	// 暂停下载
	public void pauseDownload(final Context context, final List<String> urlList) {
				CnrDownloadManager manager = CnrDownloadManager.getInstance(context);
				if (manager != null) {
					manager.urlPause(URL + "2.mp3");
				}
	}

	// 恢复下载
	public void resumeDownload(final Context context, final List<String> urlList) {
				CnrDownloadManager manager = CnrDownloadManager.getInstance(context);
				if (manager != null ) {
					manager.urlResume(URL + "2.mp3");
				}
				
	}

	
}
