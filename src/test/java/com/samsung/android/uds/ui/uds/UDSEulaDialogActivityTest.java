/*
 * Exercises the enable dialog that UDSEulaDialogActivity shows once the EULA has been agreed,
 * pressing Enable or Cancel and checking the stored UDS and mobile-data flags, the service start
 * and whether the activity finishes. setUp records the agreement, sets the user-consent value to 1
 * and grants the usage-stats app-op, and with that state the AlertDialog with a checkbox is the
 * latest dialog once the activity is up. One test withholds usage access instead, so a permission
 * dialog shows, and checks that tearing the activity down keeps the stored checkbox. Dialogs are
 * always read through ShadowDialog.getLatestDialog, so each check sees whichever dialog was shown
 * last.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import app.resources.StringIds;
import app.resources.ViewIds;
import start.ModesAppInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSEulaDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ModesAppInstaller.install();
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        UDSUtils.setEulaAgreed(app);
        UDSUtils.setUserConsentDialogShown(app, 1);
        // Usage access is granted by default here; the usage-access test resets the mode to
        // MODE_DEFAULT so that the permission dialog shows instead.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private boolean udsServiceStarted() {
        return shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> UDSService.class.getName().equals(i.getComponent().getClassName()));
    }

    /** The tile's broadcast: UDSReceiver answers it by starting the EULA screen; that intent is started here. */
    private UDSEulaDialogActivity fromTile() {
        // Sent to this package only, so the manifest receiver picks it up; the idle below runs it
        // and records the activity it starts.
        app.sendBroadcast(new Intent(Globals.ACTION_SHOW_UDS_EULA_DIALOG).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UDSEulaDialogActivity.class.getName(), started.getComponent().getClassName());
        UDSEulaDialogActivity activity = Robolectric.buildActivity(UDSEulaDialogActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Started as UDSReceiver starts it once the EULA is agreed. */
    private ActivityController<UDSEulaDialogActivity> open() {
        Intent intent = new Intent(app, UDSEulaDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The controller is returned rather than the activity so a test can later drive pause,
        // stop and destroy and see what teardown stores.
        ActivityController<UDSEulaDialogActivity> controller =
                Robolectric.buildActivity(UDSEulaDialogActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static AlertDialog enableDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog is showing at all, and when the latest dialog has already been
        // dismissed.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** From the tile: Enable with the box ticked turns UDS on, stores the box and starts the service. */
    @Test
    public void enableWithCheckboxTicked() {
        UDSEulaDialogActivity activity = fromTile();
        AlertDialog dialog = enableDialog();
        assertEquals(app.getString(StringIds.uds_enable_dialog_title), shadowOf(dialog).getTitle().toString());

        ((CheckBox) dialog.findViewById(ViewIds.checkbox)).performClick();
        // The positive button is Enable; the idle that follows runs the posted service start.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(UDSUtils.isUDSEnabled(app));
        assertTrue(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
        assertTrue(udsServiceStarted());
        assertTrue(activity.isFinishing());
    }

    /** Cancel with the box unticked turns UDS off and stores the box as shown. */
    @Test
    public void cancelWithCheckboxUnticked() {
        UDSUtils.setUDSEnabled(app, true);
        UDSUtils.setAlwaysTurnOnMobileDataEnabled(app, true);
        // The stored checkbox is on before opening, so the click below unticks it and Cancel must
        // then store it unticked.
        ActivityController<UDSEulaDialogActivity> controller = open();
        AlertDialog dialog = enableDialog();
        ((CheckBox) dialog.findViewById(ViewIds.checkbox)).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Running the lifecycle to destroy makes sure any value saved on teardown is written
        // before the asserts read the stored flags.
        controller.pause().stop().destroy();

        assertFalse(UDSUtils.isUDSEnabled(app));
        assertFalse(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
        assertFalse(udsServiceStarted());
        assertTrue(controller.get().isFinishing());
    }

    /** Without usage access the enable dialog waits, and closing then keeps the stored box. */
    @Test
    public void usageAccessGateKeepsStoredCheckbox() {
        // Overrides the grant from setUp, so a permission dialog stands in front of the enable
        // dialog.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        UDSUtils.setAlwaysTurnOnMobileDataEnabled(app, true);
        ActivityController<UDSEulaDialogActivity> controller = open();
        assertEquals(app.getString(StringIds.allow_permission_title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Tearing down while the permission dialog is up must not overwrite the stored mobile-data
        // choice that was set above.
        controller.pause().stop().destroy();
        assertTrue(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
    }

    /** The close broadcast (airplane mode turned on) cancels the dialog and closes the activity. */
    @Test
    public void closeBroadcastFinishes() {
        UDSEulaDialogActivity activity = open().get();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Globals.ACTION_EULA_DIALOG_CLOSE));
        ShadowLooper.idleMainLooper();
        // The latest dialog is the enable dialog that open showed, so it must be dismissed by the
        // broadcast.
        assertFalse(enableDialogShowing());
        assertTrue(activity.isFinishing());
    }

    private static boolean enableDialogShowing() {
        return ShadowDialog.getLatestDialog().isShowing();
    }
}
