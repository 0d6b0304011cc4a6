/*
 * Exposes one SQLite table, voiceFeedback, through Android's content provider interface, serving
 * query, insert, update, delete and getType for a single URI that is matched with code 9. onCreate
 * must run first: it builds the authority and contentUri, registers the URI and opens the shared
 * static helper. Every data method returns an error value when that helper is null. The create and
 * insert statement lists are filled before the helper is built, and upgradeDatabase applies schema
 * changes. Writes notify the content resolver about the URI.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class DradatroContentProvider extends ContentProvider {
	public static Uri contentUri;
	/**
	 * Shared by every instance in the process; null means no database is open, so query returns
	 * null, delete and update return -1 and insert returns a message URI.
	 */
	private static DatabaseHelper dbHelper;

    /**
     * These static lists are appended to by openDatabase before the helper is constructed, once
     * for each time a new helper is built.
     */
    static List<String> createStatements = new LinkedList<String>();
	static List<String> dropStatements = new LinkedList<String>();
	static List<String> insertStatements = new LinkedList<String>();
	
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	// adds the gender column when upgrading from database version 3
	static void upgradeDatabase(SQLiteDatabase db, int version) {
		// Only version 3 does anything and other versions fall through unchanged, so each new
		// schema step needs its own case.
		switch (version) {
		case 3:
			db.beginTransaction();
			// An exception from the ALTER is swallowed, so the transaction ends without being
			// marked successful and rolls back instead of stopping the upgrade.
			try {
				db.execSQL("alter table voiceFeedback ADD COLUMN gender integer default 1;");
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
			break;
		default:
			break;
		}
	}

	private boolean openDatabase() {
		boolean ok = true;
		
		// Nothing happens while a helper already exists, so the lists are filled and a helper is
		// built at most once per open.
		if (dbHelper == null) {
			closeDatabase();

			// all create statements
			List<String> ls = new LinkedList<String>();
			ls.add("create table if not exists voiceFeedback (_ID integer primary key autoincrement, "+
					"language text" +
					", version integer" +
					", isAvailable integer" +
					", isBuiltIn integer" +
					", name text" +
					", systemLanguageName text" +
	                ", gender integer default 1" +
					");");
	        createStatements.addAll(ls);

	        dropStatements.addAll(new LinkedList<String>());

			// insert statements to initialize data-table
			ls = new LinkedList<String>();
			// Only this first row is built in and available; the other rows start as unavailable
			// with version 0.
			ls.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Julia', 1, 1, '_v2', 'en', 'en1', 1);");
			ls.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Vanessa', 0, 0, 0, 'de', 'de1', 1);");
			ls.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Penelope', 0, 0, 0, 'es', 'es1', 1);");
			ls.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Giulia', 0, 0, 0, 'it', 'it1', 1);");
			ls.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Am\u00e9lie', 0, 0, 0, 'fr', 'fr1', 1);");
	        insertStatements.addAll(ls);

			// Calling getWritableDatabase opens or creates the file now, so onCreate can report
			// failure, and an SQLiteException becomes false.
			dbHelper = new DatabaseHelper(this, getContext());
			try {
				ok = (dbHelper.getWritableDatabase() != null);
			} catch (SQLiteException e) {
				Log.d("rtContentProvider", "openDatabaseFile - catch", e);
				ok = false;
			}
		}
		
		return(ok);
	}
	
	private static void closeDatabase() {		
		if (dbHelper != null) {										
			// The database closes before the helper, and the field is then cleared so that the
			// next openDatabase builds a new helper.
			dbHelper.getWritableDatabase().close();
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = -1;
		
		if (dbHelper == null) {
			return(result);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long startTime = System.currentTimeMillis();
		// Only code 9 is accepted; any other URI throws instead of returning -1.
		switch (uriMatcher.match(uri)) {
        case 9:
            result = db.delete("voiceFeedback", selection, selectionArgs);
            long endTime = System.currentTimeMillis();
            Log.d("rtContentProvider", "delete, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime));
            getContext().getContentResolver().notifyChange(uri, null);
            break;
		
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		
		return(result);
	}

	@Override
	public String getType(Uri uri) {
		String result = null;
		
		switch (uriMatcher.match(uri)) {
        case 9:
            result = "voiceFeedback";
            break;

		
		default:
			throw new IllegalArgumentException("uri does not match");
		}
		
		return(result);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		
		if (dbHelper == null) {
			// Failure comes back as a URI holding the message text instead of an exception or
			// null.
			result = Uri.parse("Open database first!");
		} else {
			if (values == null) {
				result = Uri.parse("no values to insert");
			} else {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				long startTime = System.currentTimeMillis();
				long _ID = -1;
				
				switch (uriMatcher.match(uri)) {				
                    case 9:
                        _ID = db.insert("voiceFeedback", null, values);
                        long endTime = System.currentTimeMillis();
                        Log.d("rtContentProvider", "insert, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime));
                        getContext().getContentResolver().notifyChange(uri, null);
                        // The returned URI holds only the row id, so id 6 gives the URI "6", and a
                        // failed db.insert gives "-1".
                        result = Uri.parse(String.valueOf(_ID));
                        break;
					
				default:
					throw new IllegalArgumentException("uri does not match");
				}				
			}
		}
		
		return(result);
	}

	@Override
	public boolean onCreate() {
		// For a package name p, the authority becomes p.contentProvider.SQLite.
		String authority = getContext().getPackageName() + ".contentProvider.SQLite";
		contentUri = Uri.parse("content://" + authority + "/voiceFeedback");
		
		// the voiceFeedback table is matched with code 9
		uriMatcher.addURI(authority, "voiceFeedback", 9);
		
		// Closing first drops a helper that an earlier instance left in the static field, so
		// openDatabase always builds a new one.
		closeDatabase();
		
		boolean result = openDatabase();
		
		return(result);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		
		if (dbHelper == null) {
			return(result);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long startTime = System.currentTimeMillis();
		// When the first selection argument is the word rawQuery, selection runs as a complete SQL
		// statement with no bound arguments and the URI is never checked, so an unknown URI does
		// not throw here.
		if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0].equals("rawQuery")) {
			Log.d("rtContentProvider", "raw: " + selection);
			result = db.rawQuery(selection, null);
		} else {
		
			switch (uriMatcher.match(uri)) {
			case 9:
				result = db.query("voiceFeedback", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			
			default:
				throw new IllegalArgumentException("uri does not match");
			}
		}
		long endTime = System.currentTimeMillis();
		// On the raw path with an unmatched URI, this logs the code -1.
		Log.d("rtContentProvider", "qry, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime));
		
		return(result);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = -1;
		
		// Returning -1 separates this refusal from a real update that changed zero rows.
		if (dbHelper == null || values == null) {
			Log.d("rtContentProvider", "update: dbHelper == null || values == null");
			return(result);
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long startTime = System.currentTimeMillis();
		switch (uriMatcher.match(uri)) {
        case 9:
            result = db.update("voiceFeedback", values, selection, selectionArgs);
            long endTime = System.currentTimeMillis();
            Log.d("rtContentProvider", "update, uri: " + uriMatcher.match(uri) + ", time needed: " + (endTime - startTime));
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i("rtContentProvider", "update: selection: " + selection + ", rowsAffected: " + result + ",  values: " + values);
            break;
		
		default:
			throw new IllegalArgumentException("uri does not match");
		}

		
		return(result);
	}
}
