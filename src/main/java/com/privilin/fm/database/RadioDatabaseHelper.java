/*
 * Opens a local SQLite database holding two history tables whose SQL lives in RadioEntity, and
 * offers thin query, insert and delete wrappers over it. Reads use the readable database and
 * writes the writable one, each opened on first use by SQLiteOpenHelper.
 */
package com.privilin.fm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史、收听历史的数据库（表见 RadioEntity），供 VideoProvider 使用
 */
public class RadioDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "radio.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables, so all stored
	 * history is lost.
	 */
	private static final int DATABASE_VERSION = 1;

	public RadioDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(RadioEntity.CREATE_TABLE_SEARCH_HISTORY);
		db.execSQL(RadioEntity.CREATE_TABLE_LOOK_HISTORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(RadioEntity.DROP_TABLE_SEARCH_HISTORY);
		db.execSQL(RadioEntity.DROP_TABLE_LOOK_HISTORY);
		onCreate(db);
	}

	public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, ContentValues values) {
		// With a null column hack an empty ContentValues cannot be inserted, and the call then
		// returns -1 as it does for other failures.
		return getWritableDatabase().insert(table, null, values);
	}

	public int delete(String table, String selection, String[] selectionArgs) {
		return getWritableDatabase().delete(table, selection, selectionArgs);
	}
}
