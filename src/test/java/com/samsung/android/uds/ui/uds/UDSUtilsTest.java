/*
 * Checks that UDSUtils.getDataUsedWithUDS sums background data only for sessions whose start and
 * end both fall inside the queried window, using rows written through the app's content resolver.
 */
package com.samsung.android.uds.ui.uds;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uds.provider.PackageColumns;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UDSUtilsTest {
    @Test
    public void dataUsedWithUdsSumsSessionsLyingWhollyInTheWindow() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row is {start, end, bytes}. In the window 1000 to 5000, only the first two sessions
        // lie wholly inside, giving 100 + 250 = 350. The third starts at 500, before the window,
        // and the fourth ends at 6000, after it, so neither counts.
        long[][] sessions = {{1_000, 2_000, 100}, {3_000, 4_000, 250}, {500, 1_500, 7_000}, {4_500, 6_000, 9_000}};
        for (long[] session : sessions) {
            ContentValues values = new ContentValues();
            values.put("start_time", session[0]);
            values.put("end_time", session[1]);
            values.put("bg_data_consumed", session[2]);
            // Rows go to PackageColumns.packageUri, the same URI the sum is expected to be read
            // from.
            context.getContentResolver().insert(PackageColumns.packageUri, values);
        }
        assertEquals(350, UDSUtils.getDataUsedWithUDS(context, 1_000, 5_000));
    }
}
