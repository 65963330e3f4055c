/*
 * Drives the app's package-session content provider through the application's ContentResolver, as
 * other components would. session builds a row from a start time, an end time and a number of
 * background bytes. The first test takes rows through insert, query, update and delete and checks
 * that delete notifies an observer. The second checks the MIME type and that an unknown path under
 * the same authority is refused.
 */
package com.samsung.android.uds.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uds.provider.PackageColumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues session(long start, long end, long bytes) {
        ContentValues values = new ContentValues();
        values.put("start_time", start);
        values.put("end_time", end);
        values.put("bg_data_consumed", bytes);
        return values;
    }

    @Test
    public void insertQueryUpdateDeleteSessionRows() {
        Uri first = resolver.insert(PackageColumns.packageUri, session(100, 200, 1_000));
        resolver.insert(PackageColumns.packageUri, session(300, 400, 2_000));
        // The database starts empty in each test, so the first insert gets id 1, which the update
        // below targets.
        assertEquals(1, ContentUris.parseId(first));

        // The argument 300 is bound to the placeholder, so only the second row (start 300) matches
        // and the first (start 100) does not; the one column returned is its 2000 bytes.
        try (Cursor rows = resolver.query(PackageColumns.packageUri, new String[]{"bg_data_consumed"},
                "start_time >= ?", new String[]{"300"}, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(2_000, rows.getLong(0));
        }

        ContentValues more = new ContentValues();
        more.put("bg_data_consumed", 5_000);
        // Updating by _id 1 changes exactly one row, setting its background bytes to 5000.
        assertEquals(1, resolver.update(PackageColumns.packageUri, more, "_id = ?", new String[]{"1"}));

        boolean[] notified = {false};
        // The observer is registered before the delete, and the looper is idled before the check,
        // so the change notification is delivered even if it is posted.
        resolver.registerContentObserver(PackageColumns.packageUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });
        // A null selection deletes every row, here the two inserted.
        assertEquals(2, resolver.delete(PackageColumns.packageUri, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notified[0]);
        try (Cursor rows = resolver.query(PackageColumns.packageUri, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void otherUrisAreRefused() {
        // The path other under the same authority matches no provider route, so both insert and
        // query throw IllegalArgumentException.
        Uri other = Uri.parse("content://com.samsung.android.uds/other");
        assertEquals("vnd.android.cursor.dir/ultra_data_savings_package", resolver.getType(PackageColumns.packageUri));
        try {
            resolver.insert(other, session(1, 2, 3));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.query(other, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
