/*
 * Exercises ModesClient against the modes service app that ModesAppInstaller installs. Binding
 * goes through Robolectric, and the main looper is idled so that connection callbacks and listener
 * events run. setUp takes the client singleton and adds a listener that writes each callback into
 * events as a short string, so tests can assert the exact order of connect, VPN, mode, stats and
 * disconnect notifications. modesApp exposes the service side's state for checks after each client
 * call. connect must come before any call that needs the service; without it the calls answer null
 * or false and reach nothing.
 */
package com.opera.max.global.sdk.modes;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ModesApp;
import start.ModesAppInstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesClientTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Context context;
    private ModesApp modesApp;
    private ModesClient client;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        modesApp = ModesAppInstaller.install();
        client = ModesClient.getInstance(context);
        // Each callback becomes one string, so a list comparison checks both which events arrived
        // and their order; stats null is written as "stats null".
        client.listeners.add(new ModesListener() {
            @Override
            public void onConnected(boolean bound) {
                events.add("connected " + bound);
            }

            @Override
            public void onDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void onDataStatsUpdated(DataStats stats) {
                events.add("stats " + (stats == null ? null : stats.dataSaved));
            }

            @Override
            public void onModeChanged(String modeLabel) {
                events.add("mode " + modeLabel);
            }

            @Override
            public void onModesChanged() {
                events.add("modes");
            }

            @Override
            public void onVpnConnected(boolean success) {
                events.add("vpn " + success);
            }

            @Override
            public void onSettingsChanged(int level, String setting, int enabled) {
                events.add("settings");
            }
        });
    }

    private static void idle() {
        // Runs everything posted to the main looper, including the onServiceConnected callback
        // that a bind leads to.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() {
        // bind only reports that binding started; the service connection arrives after the idle.
        assertTrue(client.bind());
        idle();
    }

    @Test
    public void bindsModesAppAndRoundTripsVpnState() {
        connect();
        assertTrue(client.connected);
        assertFalse(client.isEnabled());

        client.setVpnEnabled(true);
        idle();
        assertTrue(client.isEnabled());
        assertTrue(client.getActiveMode().compressionEnabled);

        client.disconnect();
        idle();
        // Exactly three events: one connection, one VPN result and one disconnect; disconnect also
        // clears the service's callback, the bound flag and the service reference.
        assertEquals(List.of("connected true", "vpn true", "disconnected"), events);
        assertNull(modesApp.callback);
        assertFalse(client.isBound);
        assertNull(client.modesService);
    }

    @Test
    public void compressionLevelSetIsReadBackPerMediaType() throws Exception {
        connect();
        ModesServiceProxy proxy = (ModesServiceProxy) client.modesService;
        // The level is stored per media type: type 0 reads back 4, while type 1 still has the
        // modes app's default.
        proxy.setCompressionLevel(0, 4);
        assertEquals(4, proxy.getCompressionLevel(0));
        assertEquals(ModesApp.DEFAULT_LEVEL, proxy.getCompressionLevel(1));
    }

    @Test
    public void fetchDataStatsTaskDeliversBytesSavedInThePeriod() throws Exception {
        connect();
        long now = System.currentTimeMillis();
        // 5000 bytes saved one second ago and 7000 bytes three days ago. The period starting at
        // now - DAY with length DAY covers only the first amount, so the last event is "stats
        // 5000".
        modesApp.addDataSaved(now - 1000, 5000);
        modesApp.addDataSaved(now - 3 * DAY, 7000);

        // get blocks until the background work ends, but the result is posted to the main looper,
        // so the idle is needed to deliver it to listeners.
        new FetchDataStatsTask(client, now - DAY, DAY).execute().get();
        idle();
        assertEquals("stats 5000", events.get(events.size() - 1));
    }

    @Test
    public void fetchedStatsAreDroppedOnceUnbound() throws Exception {
        connect();
        modesApp.setDataSaved(5000);
        long now = System.currentTimeMillis();
        // The task is created while bound and runs after unbind; its result is dropped, so events
        // still hold only the connect. unbind itself adds no "disconnected" event.
        FetchDataStatsTask task = new FetchDataStatsTask(client, now - DAY, 2 * DAY);
        client.unbind();
        task.execute().get();
        idle();
        assertEquals(List.of("connected true"), events);
    }

    @Test
    public void linksComeFromModesApp() {
        connect();
        // Each getter returns the modes app's link field as it is stored: getDefaultMode the terms
        // link and getCurrentMode the privacy link.
        assertEquals(modesApp.termsLink, client.getDefaultMode());
        assertEquals(modesApp.privacyLink, client.getCurrentMode());
    }

    @Test
    public void callsWithoutServiceAnswerNothing() {
        // Without a bind, the getters answer false or null and setVpnEnabled never reaches the
        // modes app, whose call log stays empty.
        assertFalse(client.isEnabled());
        assertNull(client.getDefaultMode());
        assertNull(client.getActiveMode());
        client.setVpnEnabled(true);
        idle();
        assertFalse(modesApp.vpnEnabled);
        assertTrue(modesApp.calls.isEmpty());
    }

    @Test
    public void refusedVpnReportsNotConnected() {
        // Refusal is set before connecting. Enabling then reports "vpn false", and isEnabled stays
        // false.
        modesApp.vpnAllowed = false;
        connect();
        client.setVpnEnabled(true);
        idle();
        assertFalse(client.isEnabled());
        assertEquals("vpn false", events.get(events.size() - 1));
    }

    @Test
    public void modeChangeReachesListenersAndActiveMode() {
        connect();
        // The listener receives the new label, and the active mode's compression follows the false
        // passed here. When the service has no active mode, getActiveMode returns null, so the
        // value is read from the service on each call.
        modesApp.changeMode("Max savings", false);
        idle();
        assertEquals("mode Max savings", events.get(events.size() - 1));
        assertFalse(client.getActiveMode().compressionEnabled);
        modesApp.activeMode = false;
        assertNull(client.getActiveMode());
    }

    @Test
    public void modeIdsAreSetAndCleared() {
        connect();
        // The ids reach the service unchanged, and clearModes sets the service's ids to null.
        client.setModeIds(new int[]{10001, 10002});
        assertArrayEquals(new int[]{10001, 10002}, modesApp.modeIds);
        client.clearModes();
        assertNull(modesApp.modeIds);
    }

    @Test
    public void bindFallsBackToOtherPackagesWhenOemIsMissing() {
        // Binding the service in the first package fails, yet bind still succeeds and connects
        // once, so the client falls back to the service in another package.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.opera.max.oem", ModesAppInstaller.SERVICE));
        connect();
        assertTrue(client.connected);
        assertEquals(List.of("connected true"), events);
    }

    @Test
    public void lostServiceClearsConnectionButStaysBound() {
        connect();
        // Calls the system's disconnect callback directly, without an idle. The service reference
        // and the connected flag are cleared, but the binding stays, so isBound remains true.
        client.connection.onServiceDisconnected(new ComponentName("com.opera.max.oem", ModesAppInstaller.SERVICE));
        assertNull(client.modesService);
        assertFalse(client.connected);
        assertTrue(client.isBound);
        assertEquals("disconnected", events.get(events.size() - 1));
    }

    @Test
    public void dataListenerGetsStatsSinceItsStartAndEachUpdate() throws Exception {
        connect();
        long now = System.currentTimeMillis();
        modesApp.addDataSaved(now - 3 * DAY, 7000);
        List<Long> received = new ArrayList<>();
        // attachInterface registers the stub under the listener descriptor, so a binder lookup by
        // that descriptor returns this object itself and calls stay in process.
        DataUpdateListenerStub listener = new DataUpdateListenerStub() {
            {
                attachInterface(this, "com.opera.max.global.sdk.modes.IDataUpdateListener");
            }

            @Override
            public void onDataStatsChanged(DataStats stats) {
                received.add(stats.dataSaved);
            }
        };
        ((ModesServiceProxy) client.modesService).requestDataStats(now - DAY, listener);
        modesApp.addDataSaved(now - 1000, 5000);
        assertEquals(List.of(0L, 5000L), received);
        assertSame(listener, modesApp.dataListener);
    }
}
