/*
 * Launches the UDS dashboard through a Dashboard helper and checks what the fragment shows and
 * starts. The checks cover the cycle, used and saved figures and the donut drawn from usage input,
 * and the order of the switch's gates. They also follow the switch's round trip through the enable
 * dialog, the six-slot app grid with its picker and edit mode, and the Details and compression
 * rows. A fresh Dashboard is made before each test; its app, net and launch are the shared setup,
 * and UDS state, usage and allowed apps are written through UDSUtils before launch so the fragment
 * reads them when it is built. Settings changes that the fragment observes are announced by hand
 * with notifyChange.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.uds.ui.widget.SwitchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.StringIds;
import app.resources.ViewIds;
import start.ModesAppInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class UDSFragmentTest {
    /**
     * 1,048,576 bytes; 300 * MB is shown as "300 MB", so the dashboard's formatting counts a
     * megabyte the same way.
     */
    private static final long MB = 1024 * 1024;

    private Dashboard d;

    @Before
    public void setUp() {
        d = new Dashboard(true, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which the gate test relies on to prove a refusal opened
        // no screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void turnOnSwitch(Activity activity) {
        // Clicks the whole switch bar, which toggles its switch and runs the fragment's handler;
        // the idle runs what the handler posts.
        activity.findViewById(ViewIds.switch_bar).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** What the settings provider does on a write: tell the observers of the key. */
    private void setUdsStateAsSettingsDo(boolean on) {
        UDSUtils.setUDSEnabled(d.app, on);
        // Writing through UDSUtils alone would not reach the fragment's observer on udsState, so
        // the switch would keep showing the old state.
        d.app.getContentResolver().notifyChange(Settings.System.getUriFor("udsState"), null);
        ShadowLooper.idleMainLooper();
    }

    private void clickSlot(Activity activity, int position) {
        GridView grid = activity.findViewById(ViewIds.apps_grid);
        // The slot's position doubles as its item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Cycle range, used and saved figures and the donut come from the usage input. */
    @Test
    public void dashboardShowsCycleUsedSavedAndDonut() {
        UDSUtils.setUDSEnabled(d.app, true);
        // 500 MB total usage with 300 MB of it used under UDS and 100 MB saved by compression; the
        // asserts below read those figures back.
        d.net.setTotalUsage(500 * MB);
        d.usedWithUds(300 * MB);
        UDSUtils.saveDataSavedByCompression(d.app, 100 * MB);
        Activity activity = d.launch().get();
        // Advances the main looper two seconds so delayed updates posted after launch have run
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String range = UDSUtils.getCurrentDataCycleRange(d.app);
        assertFalse(range.isEmpty());
        assertEquals(d.app.getString(StringIds.data_usage) + " " + range, text(activity, ViewIds.cycletext));
        assertEquals("300 MB", text(activity, ViewIds.used_with_uds_data));
        assertEquals("100 MB", text(activity, ViewIds.operamax_info));
        // Inside the circle the number and unit are joined by a hair space (U+200A), unlike the
        // plain space in the other labels.
        assertEquals("100\u200aMB", text(activity, ViewIds.saved_text_in_circle));
        assertEquals("300 MB used", text(activity, ViewIds.used_text_in_circle));
        View circle = activity.findViewById(ViewIds.id_inner_circle);
        // mScore is read by reflection; 25 agrees with 100 MB saved out of 300 MB used plus 100 MB
        // saved.
        assertEquals(25f, (float) ReflectionHelpers.getField(circle, "mScore"), 0f);
        assertEquals(View.VISIBLE, visibility(activity, ViewIds.saved_sub_donut));
        assertEquals(View.GONE, visibility(activity, ViewIds.start_saving));
    }

    /** With nothing saved or used: a start prompt and button while off, the started text while on. */
    @Test
    public void nothingUsedShowsStartPromptWhenOffAndStartedTextWhenOn() {
        // Nothing is set before this launch, so UDS is off and no usage or savings exist.
        Activity off = d.launch().get();
        assertEquals(d.app.getString(StringIds.not_started_savings_yet), text(off, ViewIds.data_saving_start));
        assertEquals(View.VISIBLE, visibility(off, ViewIds.start_saving));
        assertEquals(View.GONE, visibility(off, ViewIds.saved_sub_donut));
        assertEquals(View.GONE, visibility(off, ViewIds.opera_information_layout));

        UDSUtils.setUDSEnabled(d.app, true);
        // A second launch reads the new state when it is built, so no settings observer is needed
        // here.
        Activity on = d.launch().get();
        assertEquals(d.app.getString(StringIds.saving_mode_started), text(on, ViewIds.data_saving_start));
        assertEquals(View.GONE, visibility(on, ViewIds.start_saving));
    }

    /** Switching on opens the enable dialog; once it turns UDS on, the service is started. */
    @Test
    public void switchOnWithEulaAgreedEnablesThroughDialogAndStartsService() {
        UDSUtils.setEulaAgreed(d.app);
        Activity activity = d.launch().get();
        SwitchBar bar = activity.findViewById(ViewIds.switch_bar);
        turnOnSwitch(activity);
        assertEquals(UDSEulaDialogActivity.class.getName(), started(activity));
        // Turning the switch on does not check it; the bar waits for udsState to change, as the
        // next step does.
        assertFalse(bar.isChecked());

        setUdsStateAsSettingsDo(true);
        // Gives the observer's delayed refresh and the service start 200 ms to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(UDSUtils.isUDSEnabled(d.app));
        assertTrue(bar.isChecked());
        assertEquals(d.app.getString(StringIds.switch_on), text(activity, ViewIds.switch_text));
        List<String> services = new ArrayList<>();
        // Drains every started service, since others may be started before UDSService.
        for (Intent i; (i = shadowOf(d.app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(UDSService.class.getName()));

        // Clicking again while UDS is on turns it off directly, without opening any screen.
        turnOnSwitch(activity);
        assertFalse(UDSUtils.isUDSEnabled(d.app));
        assertFalse(bar.isChecked());
    }

    /** Turning on stops at airplane mode, then at a missing SIM, then at the EULA, in that order. */
    @Test
    public void switchOnChecksAirplaneModeThenSimThenEula() {
        Activity activity = d.launch().get();
        Switch sw = activity.findViewById(ViewIds.switch_widget);

        // The same key as Settings.Global.AIRPLANE_MODE_ON.
        Settings.Global.putInt(d.app.getContentResolver(), "airplane_mode_on", 1);
        turnOnSwitch(activity);
        assertEquals(d.app.getString(StringIds.toast_flight_mode_enabled), ShadowToast.getTextOfLatestToast());
        assertFalse(sw.isChecked());
        assertNull(started(activity));

        // Each gate is cleared before the next one is tested, so the latest toast belongs to the
        // gate under test.
        Settings.Global.putInt(d.app.getContentResolver(), "airplane_mode_on", 0);
        ShadowSystemProperties.override("gsm.sim.state", "ABSENT");
        turnOnSwitch(activity);
        assertEquals(d.app.getString(StringIds.uds_insert_sim_to_use_uds), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        ShadowSystemProperties.override("gsm.sim.state", "READY");
        turnOnSwitch(activity);
        // With the EULA not agreed, turning on opens the EULA screen rather than the enable dialog
        // seen in the earlier test, and UDS stays off.
        assertEquals(UDSEulaActivity.class.getName(), started(activity));
        assertFalse(sw.isChecked());
        assertFalse(UDSUtils.isUDSEnabled(d.app));
    }

    /** Two apps picked into the grid, one removed in edit mode; the slots are kept in prefs. */
    @Test
    public void gridAddsTwoAppsThroughPickerAndRemovesOneInEditMode() {
        d.installApp("com.example.maps", "Maps");
        d.installApp("com.example.mail", "Mail");
        UDSUtils.setUDSEnabled(d.app, true);
        Activity activity = d.launch().get();
        for (String pkg : new String[]{"com.example.maps", "com.example.mail"}) {
            // Maps goes into slot 0 and Mail into slot 1; clicking an empty slot while UDS is on
            // opens the AppListActivity picker.
            clickSlot(activity, pkg.endsWith("maps") ? 0 : 1);
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppListActivity.class.getName(), picker.getComponent().getClassName());
            // The picker's result carries the chosen package in the PackageName extra.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("PackageName", pkg));
            ShadowLooper.idleMainLooper();
        }
        // The stored list always has six entries, with "Empty" marking a free slot.
        assertEquals(Arrays.asList("com.example.maps", "com.example.mail", "Empty", "Empty", "Empty", "Empty"),
                UDSUtils.getAllowedAppsList(d.app));
        assertEquals("Mail added", ShadowToast.getTextOfLatestToast());

        GridView grid = activity.findViewById(ViewIds.apps_grid);
        // The long-press listener is called directly to enter edit mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertTrue(UDSUtils.isAppExceptionEditMode());
        // In edit mode a click on a filled slot removes its app and opens no picker; the slot
        // becomes "Empty" and the other slots keep their positions.
        clickSlot(activity, 0);
        assertEquals(Arrays.asList("Empty", "com.example.mail", "Empty", "Empty", "Empty", "Empty"),
                UDSUtils.getAllowedAppsList(d.app));
        assertEquals("Maps removed", ShadowToast.getTextOfLatestToast());
        // The allowed-state line is formatted with the count of remaining apps, here 1.
        assertEquals(d.app.getString(StringIds.allowed, 1), text(activity, ViewIds.allowed_state));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The grid ignores clicks while UDS is off; removing the last app leaves edit mode. */
    @Test
    public void gridIgnoresClicksWhileOffAndLeavesEditModeWhenEmptied() {
        d.installApp("com.example.maps", "Maps");
        // A one-entry list is saved, yet the grid below still has six slots and the stored list
        // comes back as six entries.
        UDSUtils.saveAllowedAppsList(d.app, Arrays.asList("com.example.maps"));
        Activity off = d.launch().get();
        // Slot 1 is empty, and with UDS off the click opens no picker.
        clickSlot(off, 1);
        assertNull(shadowOf(off).getNextStartedActivity());

        UDSUtils.setUDSEnabled(d.app, true);
        Activity on = d.launch().get();
        GridView grid = on.findViewById(ViewIds.apps_grid);
        assertEquals(6, grid.getCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        clickSlot(on, 0);
        // Removing the only app leaves edit mode by itself.
        assertFalse(UDSUtils.isAppExceptionEditMode());
        assertEquals(Arrays.asList("Empty", "Empty", "Empty", "Empty", "Empty", "Empty"), UDSUtils.getAllowedAppsList(d.app));
    }

    /** Details opens the modes app's savings for this cycle, or the store when it is missing. */
    @Test
    public void detailsOpensModesAppSavingsOrStorePage() {
        UDSUtils.setUDSEnabled(d.app, true);
        d.usedWithUds(10 * MB);
        Activity activity = d.launch().get();
        View details = activity.findViewById(ViewIds.opera_detailbutton);
        assertTrue(details.isEnabled());
        details.performClick();
        Intent savings = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(ModesAppInstaller.PACKAGE, "com.opera.max.ui.v2.MainActivity"), savings.getComponent());
        // The start_time extra must equal the start of the current data cycle in milliseconds, and
        // the duration must be positive.
        long start = NetworkUtils.getCurrentDataCycleStartDate(d.app).getTimeInMillis();
        assertEquals(start, savings.getLongExtra("com.opera.max.global.extra.start_time", 0));
        assertTrue(savings.getLongExtra("com.opera.max.global.extra.duration", 0) > 0);

        // With the modes app removed and a store activity registered, the same Details button
        // falls back to the store page.
        shadowOf(d.app.getPackageManager()).deletePackage(ModesAppInstaller.PACKAGE);
        shadowOf(d.app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main"));
        details.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sec.android.app.samsungapps", store.getComponent().getPackageName());
        // The store intent carries the modes app's package in its GUID extra.
        assertEquals(ModesAppInstaller.PACKAGE, store.getStringExtra("GUID"));
    }

    /** The compression row opens its screen, or the VPN notice where the region is excluded. */
    @Test
    public void compressionRowOpensCompressionScreenOrVpnNotice() {
        UDSUtils.setUDSEnabled(d.app, true);
        Activity activity = d.launch().get();
        View row = activity.findViewById(ViewIds.opermax_description);
        row.performClick();
        assertEquals(DataCompressionActivity.class.getName(), started(activity));

        // Changing only the SIM operator code switches the row to the VPN notice, so the choice is
        // made from the operator each time the row is clicked.
        shadowOf(d.app.getSystemService(TelephonyManager.class)).setSimOperator("63401");
        row.performClick();
        assertEquals(UDSVpnDialogActivity.class.getName(), started(activity));
    }
}
