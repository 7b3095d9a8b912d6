/*
 * Runs HTTP downloads on a fixed thread pool sized by Builder, tracking queued and running work in
 * mTasks keyed by destination path. enqueue creates a Task. Task.run streams the response into a
 * .tmp file with Range resume, posts progress, and calls update, which drops the task on error or
 * completion and renames the .tmp file. setStatus persists each status change, except for type 1
 * requests, and post delivers callbacks on the main thread. pause and delete mark the Task stopped
 * so its later updates are ignored, and query rebuilds requests from rows, using the live object
 * for active tasks.
 */
package com.privilin.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：最多 maxThread 个同时下载，其余排队；状态存入 DatabaseHelper，
 * 监听者在主线程上得到通知
 */
public class DownloadManager {

	static final String STATUS_IDLE = "status_idle"; // 排队等待
	static final String STATUS_START = "status_start";
	static final String STATUS_PAUSE = "status_pause";
	static final String STATUS_ERROR = "status_error";
	static final String STATUS_COMPLETE = "status_complete";

	private Context mContext;
	private ExecutorService mPool;
	private DatabaseHelper mHelper;
	/**
	 * Main-looper handler, so listener callbacks run on the UI thread even though tasks report
	 * from pool threads.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private List<DownloadListener> mListeners = new CopyOnWriteArrayList<DownloadListener>();
	/** 正在下载或排队的任务，以目标文件为键 */
	private Map<String, Task> mTasks = new HashMap<String, Task>();

	public static class Builder {
		private Context context;
		/**
		 * With the default of one thread, downloads run one at a time and the rest wait in the
		 * executor queue.
		 */
		private int maxThread = 1;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setMaxThread(int maxThread) {
			this.maxThread = maxThread;
			return this;
		}

		public DownloadManager build() {
			DownloadManager manager = new DownloadManager();
			manager.mContext = context;
			manager.mHelper = new DatabaseHelper(manager.mContext);
			manager.mPool = Executors.newFixedThreadPool(maxThread);
			return manager;
		}
	}

	public void addDownloadListener(DownloadListener listener) {
		mListeners.add(listener);
	}

	public void removeDownloadListener(DownloadListener listener) {
		mListeners.remove(listener);
	}

	public synchronized void enqueue(DownloadRequest request) {
		// Without a destination, the last path segment of the source names a file in the external
		// files directory, or in internal storage when that is null. For example, .../a/b.mp3
		// becomes <dir>/b.mp3.
		if (request.destUri == null) {
			File dir = mContext.getExternalFilesDir(null);
			String src = request.getSrcUri();
			request.destUri = new File(dir != null ? dir : mContext.getFilesDir(), src.substring(src.lastIndexOf("/") + 1)).getPath();
		}
		// A destination that is already queued or running is ignored, so two Tasks never write one
		// .tmp file.
		if (mTasks.containsKey(request.destUri)) {
			return;
		}
		Task task = new Task(request);
		mTasks.put(request.destUri, task);
		setStatus(request, STATUS_IDLE, 0);
		mPool.execute(task);
	}

	public synchronized void pause(DownloadRequest request) {
		// Removing the task lets a later enqueue create a fresh Task that resumes from the .tmp
		// length.
		Task task = mTasks.remove(request.destUri);
		request.downloadStatus = STATUS_PAUSE;
		if (task != null) {
			task.stopped = true;
			request = task.request;
		}
		// With what 0 this fires onIdie, then the extra post fires onProgress; both report
		// STATUS_PAUSE.
		setStatus(request, STATUS_PAUSE, 0);
		post(2, request); // 下载中页面在进度回调里按状态换按钮
	}

	public synchronized void delete(DownloadRequest request) {
		Task task = mTasks.remove(request.destUri);
		if (task != null) {
			task.stopped = true;
		}
		// The stopped flag makes the Task's later update calls return without writing this row
		// back.
		mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE, "dest = ?", new String[] { request.destUri });
		new File(request.destUri).delete();
		new File(request.destUri + ".tmp").delete();
	}

	public List<DownloadRequest> query(String where, String[] args, String order) {
		List<DownloadRequest> list = new ArrayList<DownloadRequest>();
		Cursor c = mHelper.getReadableDatabase().query(DatabaseHelper.TABLE, null, where, args, null, null, order);
		while (c.moveToNext()) {
			String dest = c.getString(c.getColumnIndex("dest"));
			synchronized (this) {
				if (mTasks.containsKey(dest)) { // 进行中的任务给出同一个对象，状态随时是新的
					list.add(mTasks.get(dest).request);
					continue;
				}
			}
			DownloadRequest r = new DownloadRequest(c.getString(c.getColumnIndex("src")), dest);
			r.setmUniquely_id(c.getString(c.getColumnIndex("uniquely_id")));
			r.setTitle(c.getString(c.getColumnIndex("title")));
			r.setDownloadEpisode(c.getString(c.getColumnIndex("episode")));
			r.setExtraValue(c.getString(c.getColumnIndex("extra")));
			r.totalSize = c.getLong(c.getColumnIndex("totalsize"));
			r.downloadSize = c.getLong(c.getColumnIndex("downloadsize"));
			r.downloadStatus = c.getString(c.getColumnIndex("status"));
			// No task is running for this row, so it is shown as paused, but the stored status is
			// left unchanged.
			if (r.downloadStatus.equals(STATUS_START) || r.downloadStatus.equals(STATUS_IDLE)) {
				r.downloadStatus = STATUS_PAUSE; // 上次运行时未完成，现已停下
			}
			list.add(r);
		}
		c.close();
		return list;
	}

	/** 正在下载的列表：未完成的 */
	public List<DownloadRequest> downld_query(String where, String[] args, String order) {
		return query(where != null ? where : "status not like '" + STATUS_COMPLETE + "'", args, order);
	}

	/** 任务未被暂停/删除时才改状态；出错、完成即离开任务表，完成时 .tmp 改名为目标文件 */
	private synchronized boolean update(Task task, String status, int what) {
		// Once pause or delete has set stopped, updates from the Task are dropped, so that state
		// stays final.
		if (task.stopped) {
			return false;
		}
		DownloadRequest r = task.request;
		if (what >= 3) {
			mTasks.remove(r.destUri);
		}
		if (what == 4) {
			r.totalSize = r.downloadSize;
			new File(r.destUri).delete();
			new File(r.destUri + ".tmp").renameTo(new File(r.destUri));
		}
		setStatus(r, status, what);
		return true;
	}

	/** 改状态、存库（升级包除外）、通知监听者；what: 0 空闲, 1 开始, 3 出错, 4 完成 */
	private void setStatus(DownloadRequest r, String status, int what) {
		r.downloadStatus = status;
		if (r.type == 1) {
			post(what, r);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("uniquely_id", r.getmUniquely_id());
		values.put("src", r.getSrcUri());
		values.put("dest", r.destUri);
		values.put("title", r.getTitle());
		values.put("episode", r.getDownloadEpisode());
		values.put("extra", r.extraValue);
		values.put("totalsize", r.totalSize);
		values.put("downloadsize", r.downloadSize);
		values.put("status", status);
		values.put("lasttimestamp", System.currentTimeMillis());
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (db.update(DatabaseHelper.TABLE, values, "dest = ?", new String[] { r.destUri }) == 0) {
			db.insert(DatabaseHelper.TABLE, null, values);
		}
		post(what, r);
	}

	// what: 0 空闲, 1 开始, 2 进度, 3 出错, 4 完成
	private void post(final int what, final DownloadRequest r) {
		// r is mutable, so listeners see its fields as they are when the Runnable runs, not when
		// post was called.
		mHandler.post(new Runnable() {
			public void run() {
				for (DownloadListener l : mListeners) {
					switch (what) {
					case 0: l.onIdie(r); break;
					case 1: l.onStart(r); break;
					case 2: l.onProgress(r); break;
					case 3: l.onError(r); break;
					case 4: l.onComplete(r); break;
					}
				}
			}
		});
	}

	private class Task implements Runnable {
		final DownloadRequest request;
		volatile boolean stopped;

		Task(DownloadRequest request) {
			this.request = request;
		}

		public void run() {
			DownloadRequest r = request;
			if (stopped) {
				return;
			}
			try {
				// 先写到 .tmp，已有部分用 Range 续传
				File tmp = new File(r.destUri + ".tmp");
				// This is 0 when no .tmp file exists, so a fresh download sends no Range header.
				long done = tmp.length();
				HttpURLConnection conn = (HttpURLConnection) new URL(r.getSrcUri()).openConnection();
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code != 200 && code != 206) {
					throw new IOException("HTTP " + code);
				}
				// A 200 response means the whole file is coming, so the count restarts from zero;
				// a 206 keeps the offset.
				if (code == 200) {
					done = 0;
				}
				r.downloadSize = done;
				// For example, 4000 bytes on disk plus Content-Length 6000 on a 206 gives 10000; a
				// missing length gives -1.
				r.totalSize = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
				if (!update(this, STATUS_START, 1)) {
					return;
				}
				InputStream in = conn.getInputStream();
				tmp.getParentFile().mkdirs(); // 目标目录可能还不存在（如升级包目录）
				FileOutputStream out = new FileOutputStream(tmp, done > 0);
				byte[] buf = new byte[8192];
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1 && !stopped) {
					out.write(buf, 0, n);
					r.downloadSize += n;
					// At most one progress post per 300 ms; last starts at 0, so the first chunk
					// posts at once.
					if (System.currentTimeMillis() - last > 300) {
						last = System.currentTimeMillis();
						post(2, r);
					}
				}
				out.close();
				in.close();
				// An unknown total of -1 skips this check, so any end of stream counts as
				// complete.
				if (r.totalSize >= 0 && r.downloadSize < r.totalSize) {
					// 连接提前断开：没收全，.tmp 留着续传
					throw new IOException("ended at " + r.downloadSize + " of " + r.totalSize);
				}
				update(this, STATUS_COMPLETE, 4);
			} catch (Exception e) {
				e.printStackTrace();
				// The .tmp file is not deleted here, so a later enqueue can resume from it.
				update(this, STATUS_ERROR, 3);
			}
		}
	}
}
