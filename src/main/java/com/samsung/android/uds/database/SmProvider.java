/*
 * Serves a single database table through one content URI. Every operation matches the URI against
 * the one registered path and throws IllegalArgumentException for anything else. onCreate fetches
 * a DatabaseHelper held in a static field. query, insert, update and delete then open the database
 * through it and notify observers of the request URI, so cursors from query see the writes.
 */
package com.samsung.android.uds.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import db.DatabaseHelper;

public class SmProvider extends ContentProvider {
    /**
     * The -1 passed here is what match returns for any URI that was not registered. 110 is the
     * only code ever registered.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    public DatabaseHelper dbHelper;

    static {
        uriMatcher.addURI("com.samsung.android.uds", "ultra_data_savings_package", 110);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.i("UDS: SmProvider", "delete uri = " + uri + ", caller : " + getCallingPackage());
        int match = uriMatcher.match(uri);
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int count;
        if (match == 110) {
            // A null selection deletes every row, and the returned count covers all of them.
            count = writableDatabase.delete("ultra_data_savings_package", selection, selectionArgs);
            // Observers hear of a delete only if rows went away, whereas update notifies even when
            // zero rows changed.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public final String getType(Uri uri) {
        if (uriMatcher.match(uri) == 110) {
            // A directory MIME type is used because the URI addresses the whole table, not a
            // single row.
            return "vnd.android.cursor.dir/ultra_data_savings_package";
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        Log.i("UDS: SmProvider", "Insert uri = " + uri + ", caller : " + getCallingPackage());
        if (uriMatcher.match(uri) == 110) {
            long rowId = this.dbHelper.getWritableDatabase().insert("ultra_data_savings_package", null, contentValues);
            getContext().getContentResolver().notifyChange(uri, null);
            // SQLite returns -1 when the insert fails, and then null is returned, even though the
            // change was already announced. A row id of 7 yields .../ultra_data_savings_package/7.
            return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        // Lazily create the shared database helper with double-checked locking; an application
        // made anew in the same process (as the test host does) gets a helper of its own
        if (DatabaseHelper.instance == null || DatabaseHelper.instance.context != context) {
            synchronized (DatabaseHelper.class) {
                if (DatabaseHelper.instance == null || DatabaseHelper.instance.context != context) {
                    DatabaseHelper databaseHelper = new DatabaseHelper(context, "uds.db", null, 5018);
                    // Storing the context lets the checks above tell whether the shared helper was
                    // made for this provider's context.
                    databaseHelper.context = context;
                    DatabaseHelper.instance = databaseHelper;
                }
            }
        }
        // The provider keeps the helper it saw at creation, even if the static field is later
        // replaced for another context.
        this.dbHelper = DatabaseHelper.instance;
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.i("UDS: SmProvider", "Query uri = " + uri.toString() + " selection = " + selection);
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        if (uriMatcher.match(uri) == 110) {
            queryBuilder.setTables("ultra_data_savings_package");
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // A null projection returns all columns. No grouping or having clause is applied.
        Cursor cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            // Ties the cursor to the request URI so the notifyChange in insert, update and delete reaches it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Log.i("UDS: SmProvider", "update uri = " + uri + ", caller : " + getCallingPackage());
        int match = uriMatcher.match(uri);
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int count;
        if (match == 110) {
            count = writableDatabase.update("ultra_data_savings_package", contentValues, selection, selectionArgs);
            // The returned count is the number of rows changed. It may be zero, and observers are
            // still notified.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }
}
