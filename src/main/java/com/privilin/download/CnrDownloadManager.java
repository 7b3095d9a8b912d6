/*
 * Lazy singleton wrapping a three-thread download manager and its own list of requests, each
 * saving a URL's last path segment under the SD path. getInstance must run first: it builds both
 * the wrapper and the static manager, and later contexts are ignored. Add and delete only edit the
 * list; urlDownload also enqueues; pause, resume and remove act on the first request whose source
 * URI equals the URL.
 */
package com.privilin.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CnrDownloadManager {
	private static CnrDownloadManager mInstance = null;
	private static Context context = null ;
	private final static String SD_PATH = "/sdcard/";
	private final static String URL = "http://img.media.example/ytvimg/";
	private int mMaxsize ;
	private static DownloadManager mDownloadManager ;
	private List<DownloadRequest> mDownloadRequests = new ArrayList<DownloadRequest>();
	private CnrDownloadManager(Context context) {
		CnrDownloadManager.context = context;
	}
	
	/**
	 * Builds the shared manager from the stored context and registers a listener whose callbacks
	 * all do nothing.
	 */
	private static void DownloadManager () {
		mDownloadManager = new DownloadManager.Builder()
				.setContext(context)
                .setMaxThread(3)
                .build();
		mDownloadManager.addDownloadListener(new DownloadListener(){

			@Override
			public void onComplete(DownloadRequest request) {
				
			}

			@Override
			public void onError(DownloadRequest request) {
				
			}

			@Override
			public void onProgress(DownloadRequest request) {
				
			}

			@Override
			public void onStart(DownloadRequest request) {
				
			}

			@Override
			public void onIdie(DownloadRequest request) {
				
			}
			
		});
	}
	
		
	/**
	 * Not synchronized; the first caller's context is kept for the process.
	 */
	public static  CnrDownloadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CnrDownloadManager(context);
			DownloadManager();
		}
		
		return mInstance;
	}
	
	// 添加网络URL到现有下载任务
	public List<DownloadRequest> addDownloadList(List<String> strlist) {
		if (mDownloadRequests == null)
			mDownloadRequests = new ArrayList<DownloadRequest>();
		for (String url : strlist) {
			int index = url.lastIndexOf("/");
            // The local path is the text after the last slash, so ".../2.mp3" becomes
            // "/sdcard/2.mp3"; a URL with no slash keeps its whole text, since lastIndexOf returns
            // -1.
            String localfile = SD_PATH + url.substring(index+1);
    		DownloadRequest req = new DownloadRequest(url, localfile);
    		mDownloadRequests.add(req);
		}
			return mDownloadRequests;
	}
	
			
	// 删除网络URL的下载任务
	public List<DownloadRequest> delDownloadList(List<String> strlist) {
		for (String url : strlist) {
			int index = url.lastIndexOf("/");
            String localfile = SD_PATH + url.substring(index+1);
    		DownloadRequest req = new DownloadRequest(url, localfile);
    		// A new object is built per URL, so removal depends on DownloadRequest equality.
    		mDownloadRequests.remove(req);
		}
			return mDownloadRequests;
	}
	
	// 启动网络文件下载
	public void urlDownload(String url) {
		int index = url.lastIndexOf("/");
		if (mDownloadRequests == null )
			mDownloadRequests = new ArrayList<DownloadRequest>();
        String localfile = SD_PATH + url.substring(index+1);
		DownloadRequest req = new DownloadRequest(url, localfile);
		mDownloadRequests.add(req);
        mDownloadManager.enqueue(req);
	}
	
	// 恢复网络下载
	public void urlResume(String url) {
		for (DownloadRequest req : mDownloadRequests) {
			if (req.getSrcUri().equals(url)) {
				mDownloadManager.enqueue(req);
				break;
			}
		}
	}
	
	// 暂停网络下载
	public void urlPause(String url) {
		for (DownloadRequest req : mDownloadRequests) {
			if (req.getSrcUri().equals(url)) {
				mDownloadManager.pause(req);
				break;
			}
		}
	}
	
	// 删除任务URL
	public void urlRemove(String url) {
		for (DownloadRequest req : mDownloadRequests) {
			if (req.getSrcUri().equals(url)) {
				// The break right after removing ends iteration, so the loop's iterator is not
				// advanced over the modified list.
				mDownloadRequests.remove(req);
				mDownloadManager.delete(req);
				break;
			}
		}
	}
}
