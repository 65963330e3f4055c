/*
 * Checks under Robolectric the unit and number of digits UdsUtils.formatSize gives for byte counts
 * from zero up to gigabytes.
 */
package uds.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UdsUtilsTest {
    @Test
    public void formatSizePicksUnitAndPrecision() {
        Context context = RuntimeEnvironment.getApplication();
        // Zero is expected in MB, while 999 bytes stays in B.
        assertEquals("0 MB", UdsUtils.formatSize(context, 0));
        assertEquals("999 B", UdsUtils.formatSize(context, 999));
        assertEquals("976 KB", UdsUtils.formatSize(context, 999_999));
        assertEquals("4.76 MB", UdsUtils.formatSize(context, 5_000_000));
        assertEquals("47.6 MB", UdsUtils.formatSize(context, 50_000_000));
        assertEquals("1.4 GB", UdsUtils.formatSize(context, 1_500_000_000L));
    }
}
