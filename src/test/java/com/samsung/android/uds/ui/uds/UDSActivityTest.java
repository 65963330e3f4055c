/*
 * Robolectric tests of the dashboard activity on a 360x740 dp xhdpi screen. Each test sets up the
 * device through Dashboard, with consent and usage access as given, and launches as the launcher
 * would. shownDialog returns Robolectric's latest dialog after asserting it is showing. press
 * clicks a button and idles the main looper so posted work runs. The tests cover the first-run
 * order (consent, then usage access, then the dashboard), a single usage-access dialog,
 * cancelling, menu navigation, and the Edit/Done menu states.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.resources.StringIds;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class UDSActivityTest {

    private static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // A dialog that was created but dismissed or never shown fails here.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A fresh install asks consent, then usage access, then shows the dashboard. */
    @Test
    public void freshInstallAsksConsentThenUsageAccessThenShowsDashboard() {
        Dashboard d = new Dashboard(false, false);
        UDSActivity first = d.launch().get();
        AlertDialog consent = shownDialog();
        assertEquals(d.app.getString(StringIds.allow_permission_title_consent), shadowOf(consent).getTitle().toString());
        // While consent is pending, the UDSFragment is not added.
        assertNull(first.getSupportFragmentManager().findFragmentByTag("UDSFragment"));

        press(consent, AlertDialog.BUTTON_POSITIVE);
        assertTrue(UDSUtils.isUserConsentDialogShown(d.app));
        assertTrue(first.isFinishing());
        // Agreeing finishes the activity and starts UDSActivity again. Robolectric only records
        // that intent, so the test launches the second instance by hand.
        assertEquals(UDSActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        UDSActivity second = d.launch().get();
        AlertDialog usage = shownDialog();
        assertEquals(d.app.getString(StringIds.allow_permission_title), shadowOf(usage).getTitle().toString());
        press(usage, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(second).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        // Settings is opened at the usage-access screen for this package, using a package: URI.
        assertEquals("package:" + d.app.getPackageName(), settings.getDataString());

        // The user turns usage access on in Settings and comes back.
        d.setUsageAccess(true);
        UDSActivity third = d.launch().get();
        assertNotNull(third.getSupportFragmentManager().findFragmentByTag("UDSFragment"));
        assertEquals(View.VISIBLE, third.findViewById(ViewIds.switch_bar).getVisibility());
        // No dialog is showing: either none was created or the latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** onCreate and onResume both find usage access missing: the dialog is shown once. */
    @Test
    public void usageAccessDialogIsShownOnce() {
        new Dashboard(true, false).launch();
        // Both onCreate and onResume find usage access missing, yet only one dialog is shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Cancel in the usage-access dialog closes the screen without opening Settings. */
    @Test
    public void cancellingUsageAccessFinishes() {
        UDSActivity activity = new Dashboard(true, false).launch().get();
        press(shownDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Cancel starts no activity, Settings included.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Help and settings open their screens, up goes to the device-care dashboard. */
    @Test
    public void menusOpenHelpSettingsAndGoUp() {
        UDSActivity activity = new Dashboard(true, true).launch().get();
        assertTrue(shadowOf(activity).clickMenuItem(ViewIds.action_help));
        assertEquals(UDSHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(ViewIds.action_uds_settings_menu);
        assertEquals(UDSSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up starts the dashboard action intent and finishes this screen.
        assertEquals("com.samsung.android.sm.ACTION_DASHBOARD", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /** Edit is offered only with UDS on and an allowed app; in edit mode only Done is shown. */
    @Test
    public void menuShowsEditOnlyWithAllowedAppsAndOnlyDoneWhileEditing() {
        Dashboard d = new Dashboard(true, true);
        UDSActivity off = d.launch().get();
        Menu menu = ((Toolbar) off.findViewById(ViewIds.toolbar)).getMenu();
        assertTrue(menu.findItem(ViewIds.action_help).isVisible());
        // UDS is off in this first launch, so the Edit item is hidden.
        assertFalse(menu.findItem(ViewIds.action_settings).isVisible());

        d.installApp("com.example.maps", "Maps");
        // One installed package followed by five "Empty" entries. With UDS on, this is enough for
        // Edit to show.
        UDSUtils.saveAllowedAppsList(d.app, java.util.Arrays.asList("com.example.maps", "Empty", "Empty", "Empty", "Empty", "Empty"));
        UDSUtils.setUDSEnabled(d.app, true);
        UDSActivity on = d.launch().get();
        menu = ((Toolbar) on.findViewById(ViewIds.toolbar)).getMenu();
        assertTrue(menu.findItem(ViewIds.action_settings).isVisible());
        shadowOf(on).clickMenuItem(ViewIds.action_settings);
        ShadowLooper.idleMainLooper();
        // Edit mode is read from UDSUtils without a Context.
        assertTrue(UDSUtils.isAppExceptionEditMode());
        assertTrue(menu.findItem(ViewIds.action_done).isVisible());
        assertFalse(menu.findItem(ViewIds.action_help).isVisible());
        assertFalse(menu.findItem(ViewIds.action_settings).isVisible());
        // The UDS switch is disabled while editing.
        assertFalse(on.findViewById(ViewIds.switch_bar).isEnabled());

        shadowOf(on).clickMenuItem(ViewIds.action_done);
        ShadowLooper.idleMainLooper();
        // Done leaves edit mode, brings back Help and enables the switch again.
        assertFalse(UDSUtils.isAppExceptionEditMode());
        assertTrue(menu.findItem(ViewIds.action_help).isVisible());
        assertTrue(on.findViewById(ViewIds.switch_bar).isEnabled());
    }
}
