/*
 * Robolectric tests for the UDSTile quick settings tile. setUp reports a READY SIM and creates the
 * tile service, and lastBroadcast() returns the newest broadcast intent or null. Tests check that
 * a listening tile follows the UDS setting. A click broadcasts a UDS-off change when UDS is on and
 * a EULA-dialog request when it is off. In airplane mode a click shows a toast, and with no SIM it
 * opens an insert-SIM dialog, neither sending a broadcast.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.Tile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.resources.StringIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSTileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UDSTile tile;

    @Before
    public void setUp() {
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        tile = Robolectric.buildService(UDSTile.class).create().get();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns null when nothing was broadcast, which the airplane and no-SIM tests assert.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void listeningTileShowsUdsStateAndFollowsIt() {
        UDSUtils.setUDSEnabled(app, true);
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(app.getString(StringIds.uds_tile_quick_settings_data_monitor_label), tile.getQsTile().getLabel());

        UDSUtils.setUDSEnabled(app, false);
        // The tile sees the change on the main looper, so it turns inactive only after that looper
        // is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void clickTurnsUdsOffWhenOnAndAsksForEulaDialogWhenOff() {
        UDSUtils.setUDSEnabled(app, true);
        tile.onClick();
        assertEquals("com.samsung.android.uds.app.uds.intent.action_uds_changed", lastBroadcast().getAction());
        // The default true makes a missing extra fail the assertion.
        assertFalse(lastBroadcast().getBooleanExtra("isUDSEnabled", true));

        UDSUtils.setUDSEnabled(app, false);
        tile.onClick();
        assertEquals("com.samsung.android.uds.app.uds.intent.action_show_uds_eula_dialog", lastBroadcast().getAction());
    }

    @Test
    public void clickInAirplaneModeOnlyTurnsOff() {
        // Airplane mode on means the click only shows a toast, with no broadcast.
        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 1);
        tile.onClick();
        assertEquals(app.getString(StringIds.toast_flight_mode_enabled), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastBroadcast());
    }

    @Test
    public void clickWithoutSimShowsInsertSimDialog() {
        // Overrides the READY state from setUp so the click finds no SIM.
        ShadowSystemProperties.override("gsm.sim.state", "ABSENT");
        tile.onClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(StringIds.uds_tile_insert_sim_card), shadowOf(dialog).getTitle().toString());
        assertEquals(null, lastBroadcast());
    }
}
