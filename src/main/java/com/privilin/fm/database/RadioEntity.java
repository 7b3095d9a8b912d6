/*
 * Holds the shared names for two SQLite tables, a search history and a look history, and the
 * content URIs that address them under one authority. Each nested column class implements
 * BaseColumns, so each table gets the _ID column that the CREATE strings use as an autoincrement
 * primary key. The CREATE and DROP statements are built from these same constants, so renaming a
 * constant changes both the schema and every lookup by that column name.
 */
package com.privilin.fm.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class RadioEntity {
	public static final String AUTHORITY = "com.branobex.history";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final class SearchHistory implements BaseColumns {
		public static final Uri SEARCH_HISTORY_URI = Uri
				.parse(CONTENT_URI + "/search_history");
		public static final String NAME = "name";
		public static final String TIME = "time";
	}
	
	public static final class LookHistory implements BaseColumns {
		public static final Uri LOOKHISTORY_CONTENT_URI = Uri
				.parse(CONTENT_URI + "/look_history");
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String RECOMMED = "recommed";
		public static final String INTRODUCTION = "introduction";
		public static final String CURRENT_PLAY_TIME = "current_play_time";
		public static final String CURRENT_PLAY = "current_play";
		public static final String IMAGE_URL = "img_rul";
		public static final String BROADCASTER = "broadCaster";
		public static final String PLAY_LENGTH = "playLength";
		public static final String TYPE = "type";
		public static final String ENJOY_URL = "enjoy_url";
		public static final String PLAY_TIME = "play_time";
		public static final String MORE_ENJOY_URL = "moreEnjoy_url";
		public static final String PRAISE_URL = "praise_url";
	}
	
	public static final String SEARCH_HISTORY_TABLE_NAME = "search_history";
	/**
	 * Produces columns _id, name and time; time is declared TEXT, not INTEGER, so it is stored as
	 * whatever string the caller writes.
	 */
	public static final String CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE "
			+ SEARCH_HISTORY_TABLE_NAME + " ( "
			+ SearchHistory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ SearchHistory.NAME + " TEXT, " 
			+ SearchHistory.TIME + " TEXT " + "); ";
	/**
	 * IF EXISTS lets this run on a database that never had the table without raising an error.
	 */
	public static final String DROP_TABLE_SEARCH_HISTORY = "DROP TABLE IF EXISTS " + SEARCH_HISTORY_TABLE_NAME;
	
	
	public static final String lOOK_HISTORY_TABLE_NAME = "look_history";
	/**
	 * The id column is separate from the _ID primary key and has no UNIQUE constraint, so the
	 * schema itself allows duplicate ids; only id and type are INTEGER, every other column is
	 * TEXT.
	 */
	public static final String CREATE_TABLE_LOOK_HISTORY = "CREATE TABLE "
			+ lOOK_HISTORY_TABLE_NAME + " ( " 
			+ LookHistory._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ LookHistory.ID + " INTEGER, " 
			+ LookHistory.NAME + " TEXT, "
			+ LookHistory.RECOMMED + " TEXT, " 
			+ LookHistory.INTRODUCTION + " TEXT, " 
			+ LookHistory.CURRENT_PLAY_TIME + " TEXT, " 
			+ LookHistory.CURRENT_PLAY + " TEXT, "
			+ LookHistory.IMAGE_URL + " TEXT, " 
			+ LookHistory.BROADCASTER + " TEXT ," 
			+ LookHistory.PLAY_LENGTH + " TEXT ,"
			+ LookHistory.TYPE + " INTEGER, "
			+ LookHistory.ENJOY_URL	+ " TEXT,"
			+ LookHistory.PLAY_TIME	+ " TEXT,"
			+ LookHistory.MORE_ENJOY_URL +" TEXT,"
			+ LookHistory.PRAISE_URL +" TEXT "
			+ " ); ";
	/**
	 * IF EXISTS lets this run even when the table was never created.
	 */
	public static final String DROP_TABLE_LOOK_HISTORY = "DROP TABLE IF EXISTS "
			+ lOOK_HISTORY_TABLE_NAME;
}
