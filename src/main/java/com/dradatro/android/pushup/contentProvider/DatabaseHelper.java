/*
 * SQLiteOpenHelper calls onCreate when no database file exists yet and onUpgrade when the stored
 * version is lower. Both work through DradatroContentProvider's static statement lists and its
 * upgradeDatabase.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashSet;

/**
 * Opens the provider's database, creating it from the provider's statements and upgrading it
 * through DradatroContentProvider.upgradeDatabase
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * @param provider the provider whose create and insert statements build the database
     * @param context context of the provider
     */
    public DatabaseHelper(DradatroContentProvider provider, Context context) {
        // Name and version come from SQLiteTables; raising DB_VERSION makes the helper call
        // onUpgrade the next time the database is opened.
        super(context, SQLiteTables.DB_NAME, null, SQLiteTables.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statement lists are static and refilled by every provider instance in a process, so
        // each distinct statement is run once.
        for (String statement : new LinkedHashSet<String>(DradatroContentProvider.createStatements)) {
            db.execSQL(statement);
        }
        // Inserts run after all the creates, so their tables already exist. LinkedHashSet drops
        // duplicates but keeps the order in which statements were first added.
        for (String statement : new LinkedHashSet<String>(DradatroContentProvider.insertStatements)) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the old version is passed; upgradeDatabase works out the steps from it.
        DradatroContentProvider.upgradeDatabase(db, oldVersion);
    }
}
