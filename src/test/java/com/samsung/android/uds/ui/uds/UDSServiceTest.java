/*
 * Robolectric tests that drive UDSService through a ServiceController against the network and
 * modes objects installed by StandIns.installAll(). setUp clears the service's static flags,
 * reports a READY SIM, registers two apps, seeds 5,000,000 bytes of total usage and 3,000,000
 * saved, allows only ALLOWED, and turns UDS and compression on. Each test calls start(), then
 * idle() to drain the service's handler thread and the main looper. It then checks the foreground
 * notification, the uids carrying REJECT on the network object, the modes object's vpn flag and
 * mode ids, or the session row in the content provider. tearDown stops a service still running so
 * its handler thread ends before the next test.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Application;
import android.app.Notification;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.NetworkPolicyManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.resources.StringIds;
import app.resources.ViewIds;
import standin.DeviceNetwork;
import standin.ModesApp;
import start.AnalyticsInstaller;
import start.StandIns;
import uds.provider.PackageColumns;
import uds.util.UdsUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSServiceTest {
    static final String ALLOWED = "com.example.allowed";
    static final String OTHER = "com.example.other";
    static final int ALLOWED_UID = 10101;
    static final int OTHER_UID = 10102;
    /**
     * The policy whose holders the tests read back with net.uidsWithPolicy to see which apps lost
     * metered background data.
     */
    private static final int REJECT = NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND;

    private Application app;
    private DeviceNetwork net;
    private ModesApp modes;
    private ServiceController<UDSService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flags are static, so they are set by reflection to the not-running,
        // first-notification state before every test.
        ReflectionHelpers.setStaticField(UDSService.class, "isRunning", false);
        ReflectionHelpers.setStaticField(UDSService.class, "isNotiFirst", false);
        // Tests see a READY SIM; the last test switches it to UNKNOWN to check cached values.
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        StandIns.installAll(); // as the start registers them, the analytics agent beside the modes app
        net = StandIns.network;
        modes = StandIns.modes;
        // Both apps get distinct uids, but only ALLOWED is saved to the allowed list below, so
        // OTHER is the app expected to be restricted.
        InstalledApps.add(ALLOWED, "Allowed", ALLOWED_UID, 0, true);
        InstalledApps.add(OTHER, "Other", OTHER_UID, 0, true);
        // The total read at start is the baseline "used" is measured from; saved data is what the
        // notification and bound clients report.
        net.setTotalUsage(5_000_000);
        modes.setDataSaved(3_000_000);
        UDSUtils.saveAllowedAppsList(app, Arrays.asList(ALLOWED));
        UDSUtils.setUDSEnabled(app, true);
        UDSUtils.setDataCompressionEnabled(app, true);
    }

    @After
    public void tearDown() throws Exception {
        // A service that already stopped, or a test that never started one, skips a second
        // destroy.
        if (controller != null && UDSService.isRunning()) {
            stop();
        }
        AnalyticsInstaller.uninstall();
    }

    private UDSService start() {
        // create() and startCommand(0, 1) run onCreate and onStartCommand on the main thread; work
        // posted to the service's own looper waits for idle().
        controller = Robolectric.buildService(UDSService.class).create().startCommand(0, 1);
        return controller.get();
    }

    /** Runs the service's handler thread and the main looper until both are idle. */
    private void idle() {
        // The looper is read by reflection. Four passes let work on one looper post to the other
        // and back; a longer chain would stay queued.
        Looper looper = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
        for (int i = 0; i < 4; i++) {
            shadowOf(looper).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void stop() throws InterruptedException {
        // The thread is fetched before destroy(). The join makes assertions after stop() see state
        // left once the thread has ended, but it gives up after 5,000 ms.
        HandlerThread thread = ReflectionHelpers.getField(controller.get(), "mHandlerThread");
        controller.destroy();
        thread.join(5000);
    }

    /**
     * Throws if the id is absent or its view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsUsedAndSavedRestrictsOtherAppsAndOpensModesSession() {
        UDSService service = start();
        net.setTotalUsage(7_500_000); // 2,500,000 bytes used since the start
        idle();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(74565, shadowOf(service).getLastForegroundNotificationId());
        // Applying the RemoteViews inflates real views so their texts can be read.
        View expanded = notification.bigContentView.apply(app, null);
        assertEquals(UdsUtils.formatSize(app, 2_500_000), text(expanded, ViewIds.used_noti));
        // 2,500,000 / 1,048,576 ≈ 2.38, so formatSize uses 1024-based units with two decimals.
        assertEquals("2.38 MB", text(expanded, ViewIds.used_noti));
        assertEquals(UdsUtils.formatSize(app, 3_000_000), text(expanded, ViewIds.saved_noti));

        // Exactly one uid is restricted: OTHER, because ALLOWED is on the allowed list.
        assertArrayEquals(new int[]{OTHER_UID}, net.uidsWithPolicy(REJECT));
        assertTrue(modes.vpnEnabled);
        // The modes session covers the allowed uid but not the restricted one.
        int[] ids = modes.modeIds;
        assertTrue(Arrays.stream(ids).anyMatch(uid -> uid == ALLOWED_UID));
        assertFalse(Arrays.stream(ids).anyMatch(uid -> uid == OTHER_UID));
    }

    @Test
    public void notificationActionsOpenDetailsAndDisableUds() throws Exception {
        UDSService service = start();
        idle();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(StringIds.option_view_details), notification.actions[0].title.toString());
        // The first action targets the details activity by class name; the second disables UDS.
        assertEquals("com.opera.max.ui.v2.MainActivity",
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

        // send() fires the PendingIntent; a second of main-looper time lets the receiver run
        // before the setting is read.
        notification.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(UDSUtils.isUDSEnabled(app));
    }

    @Test
    public void appPlayingMusicKeepsBackgroundDataUntilItStops() {
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // Music is active in one playback whose client uid has no setter, so it is set by
        // reflection to OTHER_UID. setNameForUid lets that uid resolve to OTHER's package.
        shadowOf(audioManager).setIsMusicActive(true);
        shadowOf(audioManager).setActivePlaybackConfigurationsFor(Arrays.asList(new AudioAttributes.Builder().build()));
        for (AudioPlaybackConfiguration playback : audioManager.getActivePlaybackConfigurations()) {
            ReflectionHelpers.setField(playback, "mClientUid", OTHER_UID);
        }
        shadowOf(app.getPackageManager()).setNameForUid(OTHER_UID, OTHER);
        start();
        idle();
        // While it plays, OTHER is neither restricted nor left out of the modes session.
        assertEquals(0, net.uidsWithPolicy(REJECT).length);
        assertTrue(Arrays.stream(modes.modeIds).anyMatch(uid -> uid == OTHER_UID));

        // After music stops and the next poll runs, OTHER is restricted again.
        shadowOf(audioManager).setIsMusicActive(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES); // the next poll
        idle();
        assertArrayEquals(new int[]{OTHER_UID}, net.uidsWithPolicy(REJECT));

        // An allowed app keeps its background data when its music stops.
        for (AudioPlaybackConfiguration playback : audioManager.getActivePlaybackConfigurations()) {
            // The same playback list is reused; only its client uid changes.
            ReflectionHelpers.setField(playback, "mClientUid", ALLOWED_UID);
        }
        shadowOf(app.getPackageManager()).setNameForUid(ALLOWED_UID, ALLOWED);
        shadowOf(audioManager).setIsMusicActive(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        idle();
        shadowOf(audioManager).setIsMusicActive(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        idle();
        // ALLOWED gains no restriction across a play-and-stop cycle, and OTHER stays the only
        // restricted uid.
        assertArrayEquals(new int[]{OTHER_UID}, net.uidsWithPolicy(REJECT));
    }

    @Test
    public void boundClientGetsDataSavedFromModesService() throws Exception {
        start();
        idle();
        // onBind(null) returns the LocalBinder, whose getService() gives the bound service
        // instance.
        UDSService service = ((UDSService.LocalBinder) controller.get().onBind(null)).getService();
        // A one-element array lets the listener lambda write the reported value.
        long[] reported = {-1};
        service.setUDSChangeListener(saved -> reported[0] = saved);
        modes.setDataSaved(4_000_000);

        service.updateDataSavedByOpera();
        // Polls at most 50 times with 50 ms sleeps, about 2.5 s, since idle() alone does not run a
        // background task.
        for (int i = 0; i < 50 && reported[0] != 4_000_000; i++) { // the fetch is an AsyncTask
            idle();
            Thread.sleep(50);
        }
        assertTrue(UDSService.isBound());
        assertEquals(4_000_000, reported[0]);
        // The fetched value is also stored as the data saved by compression.
        assertEquals(4_000_000, UDSUtils.getDataSavedByCompression(app));
    }

    @Test
    public void stopLiftsRestrictionsClosesModesSessionAndWritesSessionRow() throws Exception {
        start();
        idle();
        assertEquals(1, net.uidsWithPolicy(REJECT).length);
        // 6,000,000 − 5,000,000 at start gives the 1,000,000 expected in bg_data_consumed.
        net.setTotalUsage(6_000_000);

        stop();

        assertEquals(0, net.uidsWithPolicy(REJECT).length);
        assertFalse(modes.vpnEnabled);
        // One stopped session writes exactly one row.
        try (Cursor rows = app.getContentResolver().query(PackageColumns.packageUri, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(1_000_000, rows.getLong(rows.getColumnIndex("bg_data_consumed")));
            long startTime = rows.getLong(rows.getColumnIndex("start_time"));
            // start_time must be positive and no later than end_time.
            assertTrue(startTime > 0 && startTime <= rows.getLong(rows.getColumnIndex("end_time")));
        }
        // Stopping resets the stored start time to 0.
        assertEquals(0L, (long) UDSUtils.getUDSServiceStartTime(app));
    }

    @Test
    public void startWithUdsOffStopsAtOnceWithoutSession() throws Exception {
        // With UDS off, the service stops itself on start, restricts nothing and writes no row.
        UDSUtils.setUDSEnabled(app, false);
        UDSService service = start();
        idle();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(UDSService.isRunning());
        assertEquals(0, net.uidsWithPolicy(REJECT).length);
        // isRunning() is false here, so tearDown would skip destroying; stop() is called directly
        // to end the handler thread.
        stop();
        try (Cursor rows = app.getContentResolver().query(PackageColumns.packageUri, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void allowedAppsPrefChangeReappliesRestrictions() {
        start();
        idle();
        // Adding OTHER to the list triggers the preference observer; after idle() nothing is
        // restricted and OTHER joins the modes session.
        UDSUtils.saveAllowedAppsList(app, Arrays.asList(ALLOWED, OTHER));
        idle();

        assertEquals(0, net.uidsWithPolicy(REJECT).length);
        assertTrue(Arrays.stream(modes.modeIds).anyMatch(uid -> uid == OTHER_UID));
    }

    @Test
    public void settingsObserversFollowCompressionAndUdsState() throws Exception {
        UDSService service = start();
        idle();

        // Turning compression off closes the VPN; turning UDS off then makes the service stop
        // itself and lift restrictions.
        UDSUtils.setDataCompressionEnabled(app, false);
        idle();
        assertFalse(modes.vpnEnabled);

        UDSUtils.setUDSEnabled(app, false);
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, net.uidsWithPolicy(REJECT).length);
    }

    @Test
    public void notificationRefreshKeepsLastKnownTotalAndCycleForAnUnknownSim() {
        start();
        idle();
        // The cycle start is taken while the SIM is READY. Then the total becomes 9,000,000 and
        // the SIM UNKNOWN, and the total and cycle start still return the earlier values.
        long cycleStart = NetworkUtils.getCurrentDataCycleStartDate(app).getTimeInMillis();
        net.setTotalUsage(9_000_000);
        ShadowSystemProperties.override("gsm.sim.state", "UNKNOWN");

        assertEquals(5_000_000, NetworkUtils.getTotalUsageData(app));
        assertEquals(cycleStart, NetworkUtils.getCurrentDataCycleStartDate(app).getTimeInMillis());
    }
}
