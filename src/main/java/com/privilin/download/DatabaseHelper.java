/*
 * Opens download.db at schema version 1 and creates one downloads table keyed by destination path,
 * so each target file has at most one row. DownloadManager reads and writes rows through TABLE,
 * while isHasFile looks them up by uniquely_id instead.
 */
package com.privilin.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录库：每个下载一行，重启后仍在
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static final String TABLE = "downloads";

	public DatabaseHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (uniquely_id TEXT, src TEXT, dest TEXT PRIMARY KEY, title TEXT,"
				+ " episode TEXT, extra TEXT, totalsize INTEGER, downloadsize INTEGER, status TEXT, lasttimestamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 调用方以 true 表示可以下载：此节目还没有下载记录（未排队、未下载、未完成） */
	public boolean isHasFile(String id) {
		Cursor c = getReadableDatabase().query(TABLE, null, "uniquely_id = ?", new String[] { id }, null, null, null);
		// Any number of matching rows, one or several, gives false.
		boolean none = c.getCount() == 0;
		c.close();
		return none;
	}
}
