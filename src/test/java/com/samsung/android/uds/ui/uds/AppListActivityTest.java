/*
 * Robolectric tests of the app list screen. setUp turns UDS on, marks the SIM ready, saves one
 * package as allowed, sets a 100 MB total and installs five launcher apps, each with its INTERNET
 * grant and mobile usage recorded by uid. open builds the activity, and waitForList keeps idling
 * the main looper until the adapter has rows. Tests read rows by unwrapping the list's header
 * adapter. They check size and name order, the result of a tap, bar scaling after a recreate, and
 * finishing when UDS is switched off.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.StringIds;
import app.resources.ViewIds;
import standin.DeviceNetwork;
import start.DeviceNetworkInstaller;
import start.ModesAppInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    /**
     * 1,048,576 bytes, so 30 * MB is 31,457,280 bytes.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceNetwork net;

    @Before
    public void setUp() {
        ModesAppInstaller.install();
        net = DeviceNetworkInstaller.install();
        // The code under test reads gsm.sim.state, so this override makes it see a ready SIM.
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        UDSUtils.setUDSEnabled(app, true);
        // The sort assertions expect org.example.allowed to be absent from the list even though it
        // has 1 MB of use.
        UDSUtils.saveAllowedAppsList(app, new ArrayList<>(Arrays.asList("org.example.allowed")));
        // The total_used text is only checked for its leading label, so this exact figure is never
        // asserted.
        net.setTotalUsage(100 * MB);
        // Four apps get INTERNET and usage. Offline gets neither, and the assertions expect it
        // never to be listed.
        installLauncherApp("org.example.browser", "Browser", 10101, true, 30 * MB);
        installLauncherApp("org.example.chat", "Chat", 10102, true, 50 * MB);
        installLauncherApp("org.example.atlas", "atlas", 10103, true, 5 * MB);
        installLauncherApp("org.example.offline", "Offline", 10104, false, 0);
        installLauncherApp("org.example.allowed", "Allowed", 10105, true, 1 * MB);
    }

    /** An app with a launcher activity, INTERNET granted or not, and the given mobile use this cycle. */
    private void installLauncherApp(String pkg, String label, int uid, boolean internet, long used) {
        // Flags 0, and the uid ties the installed app to the usage set on the next line.
        InstalledApps.add(pkg, label, uid, 0, internet);
        net.setAppUsage(uid, used);
    }

    /** Started for a result, as UDSFragment's grid starts it; waits for the list to load. */
    private ActivityController<AppListActivity> open() throws InterruptedException {
        // setup() drives the activity through create, start and resume before the list is awaited.
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class,
                new Intent(app, AppListActivity.class)).setup();
        waitForList(controller.get());
        return controller;
    }

    /** The list loads on an AsyncTask thread; its result is posted back to the main looper. */
    private static void waitForList(AppListActivity activity) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // At most 500 rounds of 10 ms, about five seconds. If rows never appear the loop ends
        // quietly and the test's own assertions fail instead.
        for (int i = 0; i < 500 && listedNames(activity).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static AppListAdapter adapter(AppListActivity activity) {
        ListView list = activity.findViewById(ViewIds.permission_detail_application_list);
        // A ListView with a header wraps its adapter in HeaderViewListAdapter. Unwrapping gives
        // positions that start at the first app, not at the header.
        return (AppListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> listedNames(AppListActivity activity) {
        List<String> names = new ArrayList<>();
        AppListAdapter adapter = adapter(activity);
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getApplicationName());
        }
        return names;
    }

    /** Apps with usage sorted by size, then by name; a tap returns the app. */
    @Test
    public void sortsBySizeThenNameAndPickReturnsApp() throws InterruptedException {
        AppListActivity activity = open().get();
        // Descending size: Chat 50 MB, Browser 30 MB, atlas 5 MB.
        assertEquals(Arrays.asList("Chat", "Browser", "atlas"), listedNames(activity));
        TextView total = activity.findViewById(ViewIds.total_used);
        assertTrue(total.getText().toString().startsWith(app.getString(StringIds.total)));

        // Simulates picking the name sort from the options menu, with the item's id and title set
        // as the menu would set them.
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.name).setTitle(app.getString(StringIds.sort_name)));
        // Lowercase "atlas" sorts before "Browser", so names are compared without regard to case.
        // A plain char compare would put 'B' (66) before 'a' (97).
        assertEquals(Arrays.asList("atlas", "Browser", "Chat"), listedNames(activity));

        ListView list = activity.findViewById(ViewIds.permission_detail_application_list);
        list.measure(0, 0);
        // Gives the list a 1080x1920 size, so the click below runs on a measured and laid-out
        // list.
        list.layout(0, 0, 1080, 1920);
        int position = 2; // header + second app by name
        // Position 2 in the wrapped adapter is header, atlas, then Browser. The same number is
        // passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        assertTrue(activity.isFinishing());
        // The chosen app is returned through the result extras PackageName and AppName.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("org.example.browser", result.getStringExtra("PackageName"));
        assertEquals("Browser", result.getStringExtra("AppName"));
    }

    /** Each bar is scaled to the top app, also when the screen comes back in name order (rotation). */
    @Test
    public void barsScaleToTheTopAppInNameOrder() throws InterruptedException {
        ActivityController<AppListActivity> controller = open();
        controller.get().onOptionsItemSelected(new RoboMenuItem(ViewIds.name).setTitle(app.getString(StringIds.sort_name)));
        // recreate() stands in for a rotation. The new instance must bring back the name order
        // picked before it.
        controller.recreate();
        AppListActivity activity = controller.get();
        // The recreated activity loads its list again, so it is awaited afresh.
        waitForList(activity);
        assertEquals(Arrays.asList("atlas", "Browser", "Chat"), listedNames(activity));
        ListView list = activity.findViewById(ViewIds.permission_detail_application_list);
        // In the unwrapped adapter, name order puts atlas at 0, so position 1 is Browser.
        ProgressBar browserBar = adapter(activity).getView(1, null, list).findViewById(ViewIds.progress);
        // The max is Chat's 50 MB in units of 1024 bytes (50 * 1024 = 51,200). Browser's 30 MB
        // gives 30,720. So bars scale to the top app even when it is listed last.
        assertEquals(50 * 1024, browserBar.getMax());
        assertEquals(30 * 1024, browserBar.getProgress());
    }

    /** The screen closes when UDS is turned off. */
    @Test
    public void closesWhenUdsTurnsOff() throws InterruptedException {
        AppListActivity activity = open().get();
        UDSUtils.setUDSEnabled(app, false);
        // Lets anything posted to the main looper by the setting change run before checking that
        // the activity finished.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
