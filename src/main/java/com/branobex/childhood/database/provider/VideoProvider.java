/*
 * Serves two history tables, look_history and search_history, through a RadioDatabaseHelper built
 * in onCreate. Every operation compares the request URI against two fixed content URIs and routes
 * to the matching table, and a URI matching neither is ignored. Inserts skip rows whose id (look
 * history) or name (search history) is already stored, and deletes notify observers of the URI
 * that changed.
 */
package com.branobex.childhood.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.privilin.fm.database.RadioDatabaseHelper;
import com.privilin.fm.database.RadioEntity;

public class VideoProvider extends ContentProvider {
	RadioDatabaseHelper videoHelper;
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// The two URIs are checked independently, so count holds the rows removed from whichever
		// table matched, or 0 when neither did.
		if ( uri.compareTo(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI)==0 )
        {
            count = videoHelper.delete("look_history",
                    selection, selectionArgs);
            getContext().getContentResolver().notifyChange(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI,
                    null);
        }
		
		if ( uri.compareTo(RadioEntity.SearchHistory.SEARCH_HISTORY_URI)==0 )
        {
            count = videoHelper.delete("search_history",
                    selection, selectionArgs);
            getContext().getContentResolver().notifyChange(RadioEntity.SearchHistory.SEARCH_HISTORY_URI,
                    null);
        }
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if ( uri.compareTo(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI)==0 )
        {
            // Duplicate check by id; if values has no id, String.valueOf turns the null into the
            // text "null", and that text is what gets matched.
            Cursor cursor = videoHelper.query("look_history", null, "id=?", new String[] { String.valueOf(values.getAsString("id")) }, "", "", "");
            // A row with the same id already present stops the insert, and the cursor is closed
            // before returning.
            if ( cursor.getCount()>0 )
            {
                cursor.close();
                return null;
            }
            cursor.close();
            videoHelper.insert("look_history", values);
           
        }

		if ( uri.compareTo(RadioEntity.SearchHistory.SEARCH_HISTORY_URI)==0 )
        {
            Cursor cursor = videoHelper.query("search_history", null, "name=?", new String[] { String.valueOf(values.getAsString("name")) }, "", "", "");
            // Same rule for search history, keyed on name: a name already stored is not added
            // again.
            if ( cursor.getCount()<=0 )
            {
                videoHelper.insert("search_history", values);
               
            }
            cursor.close();
        }
		// Returns null whether or not a row was written, so callers cannot tell an insert from a
		// skipped duplicate.
		return null;
	}

	@Override
	public boolean onCreate() {
		videoHelper = new RadioDatabaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		 if ( uri.compareTo(RadioEntity.LookHistory.LOOKHISTORY_CONTENT_URI)==0 )
	        {
	            return videoHelper.query("look_history", projection, selection, selectionArgs,
	                    null, null, sortOrder);
	        }

	        if ( uri.compareTo(RadioEntity.SearchHistory.SEARCH_HISTORY_URI)==0 )
	        {
	            return videoHelper.query("search_history", projection, selection, selectionArgs,
	                    null, null, sortOrder);
	        }
	        // Any other URI yields a null cursor.
	        return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// No URI is handled: nothing is changed and 0 rows are reported.
		return 0;
	}
	
	@Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
       // The base implementation calls insert once per ContentValues, so each row goes through the
       // same duplicate checks.
       return super.bulkInsert(uri, values);
    }

}
