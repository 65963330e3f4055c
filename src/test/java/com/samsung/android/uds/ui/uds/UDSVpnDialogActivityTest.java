/*
 * Starts UDSVpnDialogActivity under Robolectric and checks its alert dialog. After setup the
 * dialog shows with the expected title and its first point visible. The activity finishes either
 * when a local broadcast with Globals.ACTION_VPN_DIALOG_CLOSE arrives or when the positive button
 * is clicked.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.resources.StringIds;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSVpnDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The notice opens as the dashboard's compression row opens it and closes on UDSService's broadcast. */
    @Test
    public void noticeOpensAndClosesOnBroadcast() {
        UDSVpnDialogActivity activity = Robolectric.buildActivity(UDSVpnDialogActivity.class,
                new Intent(app, UDSVpnDialogActivity.class)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(StringIds.uds_vpn_dialog_title), shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.findViewById(ViewIds.vpn_textPoint1).isShown());

        // LocalBroadcastManager delivers only to receivers registered with it, so the activity
        // must listen there for this close action.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Globals.ACTION_VPN_DIALOG_CLOSE));
        // LocalBroadcastManager.sendBroadcast posts delivery to the main looper, so the looper
        // must be idled before the receiver has run and the dialog can be checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /** OK closes the notice and the activity. */
    @Test
    public void okCloses() {
        UDSVpnDialogActivity activity = Robolectric.buildActivity(UDSVpnDialogActivity.class,
                new Intent(app, UDSVpnDialogActivity.class)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted to the main looper before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
