/*
 * Checks how CompatUtils.createTracker chooses and caches an analytics tracker by sender mode, and
 * how a mode 2 tracker sends a device log to the analytics host server installed by
 * AnalyticsInstaller. The built tracker is kept in the static CompatUtils.tracker, so the first
 * test clears that field before each case. tearDown uninstalls the analytics hosts.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import config.SdkConfig;
import direct.NativeTracker;
import proxy.ProxyTracker;
import start.AnalyticsInstaller;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @After
    public void tearDown() {
        AnalyticsInstaller.uninstall();
    }

    @Test
    public void trackerFollowsTheSenderModeAndIsBuiltOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig settings = AnalyticsManager.instance.state.config;

        // With no tracker cached, mode 1 builds nothing. Mode 0 builds a NativeTracker and caches
        // it, so mode 3 afterwards gets that same object back instead of a new one.
        CompatUtils.tracker = null;
        assertNull(CompatUtils.createTracker(app, 1, settings));
        EventTracker direct = CompatUtils.createTracker(app, 0, settings);
        assertTrue(direct instanceof NativeTracker);
        assertSame(direct, CompatUtils.createTracker(app, 3, settings));

        // The cache is cleared again so that mode 2 builds its own tracker instead of returning
        // the NativeTracker.
        CompatUtils.tracker = null;
        assertTrue(CompatUtils.createTracker(app, 2, settings) instanceof ProxyTracker);
    }

    @Test
    public void deviceLogsGoAsDvcAndARecordWithoutTimeIsRefused() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install(550000000, true);
        EventTracker tracker = CompatUtils.createTracker(RuntimeEnvironment.getApplication(), 2, AnalyticsManager.instance.state.config);
        Map<String, String> log = new HashMap<>();
        log.put("t", "dl");

        // A record without ts makes track throw NumberFormatException. The server holds exactly
        // one record afterwards, so the refused record was not sent.
        try {
            tracker.track(log);
            fail("a record without ts is refused");
        } catch (NumberFormatException expected) {
        }
        log.put("ts", "1234");
        tracker.track(log);

        // The record sent with type dl arrives with log type dvc, and its ts string 1234 is parsed
        // to the number 1234.
        assertEquals(1, hosts.server.records.size());
        assertEquals("dvc", hosts.server.records.get(0).logType);
        assertEquals(1234L, hosts.server.records.get(0).timestamp);
    }
}
