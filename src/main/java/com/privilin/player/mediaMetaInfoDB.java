/*
 * Stores the last playback stop position for each media URI in one SQLite table. openDatabase must
 * be called first; until then, and after closeDatabase, setLastStopPositionForMedia returns false
 * and getLastStopPositionForFile returns 0. Setting a position first makes sure a row exists for
 * the URI, inserting one with position 0 if needed, then updates it. Reads and writes take a
 * static lock shared by every instance, and the inner helper creates the table the first time the
 * database file is opened.
 */
package com.privilin.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class mediaMetaInfoDB {

	private static final String LOGTAG = "mediaMetaInfoDB";
	private static final String LV_DATABASE_NAME = "media_info_db";
	private static final String LV_MEDIA_META_INFO_TABLE = "media_meta_info_table";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The BaseColumns._ID name makes the autoincrement key column "_id".
	 */
	private static final String KEY_MAIN_ID = BaseColumns._ID;
	private static final String KEY_MEDIA_URI = "media_uri";
	private static final String KEY_LAST_STOP_POS = "last_stop";

	/**
	 * The URI column has no UNIQUE constraint; one row per URI is kept by the count check in
	 * createMediaEntryIfNotExists.
	 */
	private static final String LV_CREATE_MEDIA_META_INFO_TABLE_OP = "CREATE TABLE "
			+ LV_MEDIA_META_INFO_TABLE + " (" + KEY_MAIN_ID + " integer PRIMARY KEY AUTOINCREMENT, "
			+ KEY_MEDIA_URI + " text NOT NULL, " + KEY_LAST_STOP_POS + " integer NOT NULL);" ;

	private DatabaseHelper databaseHelper = null;
	private SQLiteDatabase currentDatabase;
	/**
	 * new Integer creates a distinct object rather than the cached Integer 0, so this lock is
	 * shared only by instances of this class.
	 */
	private static final Integer databaseMutex = new Integer(0);

	public mediaMetaInfoDB() {
		synchronized (databaseMutex) {
			currentDatabase = null;
		}
	}

	/**
	 * A second call only logs a warning and keeps the open handle; the helper is reused until
	 * closeDatabase clears it.
	 */
	public void openDatabase(Context ctx) {
		if (currentDatabase != null) {
			Log.w(LOGTAG, "Database already opened !");
		} else {
			if (databaseHelper == null) {
				databaseHelper = new DatabaseHelper(ctx);
			}

			synchronized (databaseMutex) {
				currentDatabase = databaseHelper.getWritableDatabase();
			}
		}
	}

	/**
	 * Clearing both references lets openDatabase be called again later with a fresh helper.
	 */
	public void closeDatabase() {
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}

		synchronized (databaseMutex) {
			currentDatabase = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		closeDatabase();
		super.finalize();
	}

	private boolean createNewMediaEntry(String media_uri) {
		boolean opSuccess = false;

		// sqlEscapeString wraps the URI in single quotes, so a URI abc is stored as 'abc'; both
		// query methods escape the same way, so lookups match the stored form.
		String escapedUri = DatabaseUtils.sqlEscapeString(media_uri);

		ContentValues mediaEntry = new ContentValues();
		mediaEntry.put(KEY_MEDIA_URI, escapedUri);
		mediaEntry.put(KEY_LAST_STOP_POS, 0);
		
		
		// Returns false only when insertOrThrow throws an SQLException.
		try {
			synchronized (databaseMutex) {

				currentDatabase.insertOrThrow(LV_MEDIA_META_INFO_TABLE, null, mediaEntry);

				opSuccess = true;
			}
		} catch (SQLException sqle) {
			Log.e(LOGTAG,
					"createNewMediaEntry - Error when adding new media entry");
			sqle.printStackTrace();
		}

		return opSuccess;
	}

	/**
	 * A count of 0 inserts a row, 1 returns true, and more than 1 returns false; the nested
	 * synchronized blocks on the same lock are allowed because Java monitors are reentrant.
	 */
	private boolean createMediaEntryIfNotExists(String media_uri) {

		String escapedUri = DatabaseUtils.sqlEscapeString(media_uri);

		synchronized (databaseMutex) {
			Cursor queryInfos = currentDatabase.query(LV_MEDIA_META_INFO_TABLE,
					new String[] { KEY_MAIN_ID }, KEY_MEDIA_URI + "=?",
					new String[] { escapedUri }, null, null, null);

			int queryInfosCount = queryInfos.getCount();

			queryInfos.close();

			if (queryInfosCount > 1) {
				Log.e(LOGTAG, "getAssociateCCForMedia - database corruption");
				return false;
			}

			else if (queryInfosCount == 0) {
				// Create media info item
				return createNewMediaEntry(media_uri);
			}
		}

		// store item already exists (no need to update media uri)
		return true;
	}

	/**
	 * The caller needs no row beforehand: one is created when missing, and true is returned only
	 * when exactly one row was updated.
	 */
	public synchronized boolean setLastStopPositionForMedia(String media_uri, int pos) {

		boolean opSuccess = false;

		if (currentDatabase == null) {
			Log.w(LOGTAG, "setLastStopPositionForMedia - database not opened !");
			return false;
		} else {

			synchronized (databaseMutex) {

				// Create media entry if not exists
				if (createMediaEntryIfNotExists(media_uri)) {
					String escapedUri = DatabaseUtils
							.sqlEscapeString(media_uri);
					// Update value
					ContentValues lastPositionValue = new ContentValues();

					lastPositionValue.put(KEY_LAST_STOP_POS, pos);

					// Update operation
					int queryItemUpdated = 0;
					try {

						queryItemUpdated = currentDatabase.update(
								LV_MEDIA_META_INFO_TABLE, lastPositionValue,
								KEY_MEDIA_URI + "=?",
								new String[] { escapedUri });


					} catch (SQLException sqle) {
						Log.e(LOGTAG,
								"setLastStopPositionForMedia - Error when set media information");
						sqle.printStackTrace();
						// An SQLException during the update returns false.
						return opSuccess;
					}

					if (queryItemUpdated == 1) {
						opSuccess = true;
					}

				}
			}

		}

		
		return opSuccess;
	}

	/**
	 * Returns 0 when the database is not open, when no row matches, or when more than one row
	 * matches; the cursor is closed on each path.
	 */
	public synchronized int getLastStopPositionForFile(String mediaUri) {

		int lastPos = 0;
		
		if (currentDatabase == null) {
			Log.w(LOGTAG, "getLastStopPositionForFile - database not opened !");
			
		} else {
			synchronized (databaseMutex) {
				String escapedUri = DatabaseUtils
						.sqlEscapeString(mediaUri);

				Cursor queryInfos = currentDatabase.query(
						LV_MEDIA_META_INFO_TABLE,
						new String[] { KEY_LAST_STOP_POS }, KEY_MEDIA_URI
								+ "=?", new String[] { escapedUri }, null, null, null);

				if (queryInfos.getCount() > 1) {
					Log.e(LOGTAG,
							"getLastStopPositionForFile - database corruption");
					queryInfos.close();
				} else {
					if (queryInfos.getCount() == 1) {
						queryInfos.moveToFirst();
						// Only last_stop was requested, so it is the cursor's single column.
						lastPos = queryInfos.getInt(queryInfos
								.getColumnIndex(KEY_LAST_STOP_POS));
					}
					queryInfos.close();
				}
			}
		}
		
		return lastPos;
	}

	public synchronized boolean removeMediaInfoForUri(String md5MediaUri) {

		return false;
	}

	public boolean removeMediaInfoForId(int mediauriId) {
		return false;
	}

	/**
	 * Opens media_info_db at version 1; onCreate runs only when the file is first created, and an
	 * SQLException there is logged and leaves the database without the table.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, LV_DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			try {
				Log.w(LOGTAG, "Creating media list table: \n" + LV_CREATE_MEDIA_META_INFO_TABLE_OP);
				db.execSQL(LV_CREATE_MEDIA_META_INFO_TABLE_OP);
			} catch (SQLException e) {
				Log.e(LOGTAG, "Error chen creating database tables");
			}
		}

		/**
		 * Only logs the version change; the existing table and its rows are kept.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			Log.w(LOGTAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
		}
	}

}
