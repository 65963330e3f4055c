/*
 * Drives the EULA screen under Robolectric through its exits (Allow with the box ticked or not,
 * Allow in airplane mode or without a SIM, Cancel, and the local close broadcast) and checks what
 * each leaves behind. The checks cover the UDSUtils flags, the services and activities started,
 * the latest toast, and whether the activity is finishing. setUp installs the modes app and
 * reports a ready SIM before each test. The screen is opened either by replaying the tile
 * broadcast through the receiver or by building it straight from an intent. Links in the agreement
 * text are found by locating their word in the text and taking the single ClickableSpan over it.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import app.resources.StringIds;
import app.resources.ViewIds;
import standin.ModesApp;
import start.ModesAppInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSEulaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the object the installer returns; the first test compares the started link intents
     * with its termsLink and privacyLink and reads its recorded calls.
     */
    private ModesApp modes;

    @Before
    public void setUp() {
        modes = ModesAppInstaller.install();
        // A ready SIM lets Allow get past the no-SIM refusal; the airplane-mode test overrides
        // this to ABSENT part way through.
        ShadowSystemProperties.override("gsm.sim.state", "READY");
    }

    private boolean udsServiceStarted() {
        // Scans every service started so far instead of taking the next one, so other service
        // starts before or after UDSService do not change the answer.
        return shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> UDSService.class.getName().equals(i.getComponent().getClassName()));
    }

    /** The tile's broadcast: UDSReceiver answers it by starting the EULA screen; that intent is started here. */
    private UDSEulaActivity fromTile() {
        app.sendBroadcast(new Intent(Globals.ACTION_SHOW_UDS_EULA_DIALOG).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        // Broadcast delivery is queued on the main looper; idling runs the receiver so its
        // startActivity is recorded before it is read back.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UDSEulaActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the intent the receiver produced passes along whatever extras
        // and flags the receiver set.
        UDSEulaActivity activity = Robolectric.buildActivity(UDSEulaActivity.class, started).setup().get();
        // Runs work that onCreate or onResume posted, so the dialog views exist before the test
        // touches them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Started as UDSFragment's switch starts it while the EULA is not agreed. */
    private UDSEulaActivity open() {
        UDSEulaActivity activity = Robolectric.buildActivity(UDSEulaActivity.class,
                new Intent(app, UDSEulaActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ClickableSpan link(UDSEulaActivity activity, String word) {
        TextView cont = activity.findViewById(ViewIds.cont);
        Spanned text = (Spanned) cont.getText();
        int start = text.toString().indexOf(word);
        ClickableSpan[] spans = text.getSpans(start, start + word.length(), ClickableSpan.class);
        // Exactly one span must cover the word, so overlapping or missing links fail here and
        // never return the wrong link.
        assertEquals(1, spans.length);
        return spans[0];
    }

    private boolean mobileDataTurnedOn() {
        // The Allow path is expected to switch mobile data on through TelephonyManager, so its
        // enabled state is read back from there.
        return app.getSystemService(TelephonyManager.class).isDataEnabled();
    }

    /** From the tile: the links open the addresses the modes app gives; Allow with the box ticked turns everything on. */
    @Test
    public void allowWithCheckboxTickedEnablesUdsAndStartsService() {
        UDSEulaActivity activity = fromTile();
        TextView cont = activity.findViewById(ViewIds.cont);
        assertTrue(cont.getText().toString().contains(app.getString(StringIds.eula_termscondition_service)));

        // The span's onClick is called directly, skipping touch dispatch; it must start an
        // ACTION_VIEW intent, which is then read from the activity's shadow.
        link(activity, app.getString(StringIds.eula_termscondition_service)).onClick(cont);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(modes.termsLink, terms.getDataString());
        link(activity, app.getString(StringIds.eula_privacy_policy)).onClick(cont);
        assertEquals(modes.privacyLink, shadowOf(activity).getNextStartedActivity().getDataString());

        ((CheckBox) activity.findViewById(ViewIds.checkbox)).performClick();
        // The checkbox starts unticked, so the click above ticks it before Allow is pressed.
        activity.findViewById(ViewIds.dialogButtonAllowOnce).performClick();
        // Lets the work posted by the Allow handler, such as the service start, run before the
        // asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(UDSUtils.isEULAAgreed(app));
        assertTrue(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
        assertTrue(UDSUtils.isUDSEnabled(app));
        assertTrue(UDSUtils.isDataCompressionEnabled(app));
        assertTrue(modes.calls.contains(11));
        assertTrue(mobileDataTurnedOn());
        assertTrue(udsServiceStarted());
        assertTrue(activity.isFinishing());
    }

    /** Allow with the box left unticked stores it unticked and leaves mobile data alone. */
    @Test
    public void allowWithCheckboxUntickedLeavesMobileDataAlone() {
        UDSEulaActivity activity = open();
        // No looper idle follows this click, so everything asserted below must already happen
        // inside the click handler.
        activity.findViewById(ViewIds.dialogButtonAllowOnce).performClick();

        assertTrue(UDSUtils.isUDSEnabled(app));
        assertFalse(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
        assertFalse(mobileDataTurnedOn());
        assertEquals(app.getString(StringIds.UDS_ON_Mobile_Data_off), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Cancel turns UDS and compression off, keeps the stored checkbox, starts nothing. */
    @Test
    public void cancelTurnsEverythingOff() {
        // All three flags start on so that Cancel's effect on each can be seen; the checkbox is
        // filled from the stored mobile-data flag when the screen opens.
        UDSUtils.setUDSEnabled(app, true);
        UDSUtils.setDataCompressionEnabled(app, true);
        UDSUtils.setAlwaysTurnOnMobileDataEnabled(app, true);
        UDSEulaActivity activity = open();
        CheckBox box = activity.findViewById(ViewIds.checkbox);
        assertTrue(box.isChecked());

        activity.findViewById(ViewIds.dialogButtonCancel).performClick();

        assertFalse(UDSUtils.isUDSEnabled(app));
        assertFalse(UDSUtils.isDataCompressionEnabled(app));
        assertFalse(UDSUtils.isEULAAgreed(app));
        // Cancel leaves the stored mobile-data choice as it was, even though UDS itself is turned
        // off.
        assertTrue(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
        assertFalse(udsServiceStarted());
        assertTrue(activity.isFinishing());
    }

    /** In airplane mode Allow records the agreement only; without a SIM it refuses and stays open. */
    @Test
    public void allowInAirplaneModeOrWithoutSim() {
        // Airplane mode stays on for the rest of the test, so in the no-SIM half below the missing
        // SIM is refused ahead of the airplane-mode path.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        UDSEulaActivity activity = open();
        activity.findViewById(ViewIds.dialogButtonAllowOnce).performClick();
        assertTrue(UDSUtils.isEULAAgreed(app));
        assertFalse(UDSUtils.isUDSEnabled(app));
        assertFalse(udsServiceStarted());
        assertEquals(app.getString(StringIds.toast_flight_mode_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ShadowSystemProperties.override("gsm.sim.state", "ABSENT");
        UDSEulaActivity noSim = open();
        noSim.findViewById(ViewIds.dialogButtonAllowOnce).performClick();
        assertEquals(app.getString(StringIds.uds_insert_sim_to_use_uds), ShadowToast.getTextOfLatestToast());
        // Unlike the other exits, the refusal leaves the screen open.
        assertFalse(noSim.isFinishing());
    }

    /** UDSReceiver's close broadcast (airplane mode turned on) closes the screen. */
    @Test
    public void closeBroadcastFinishes() {
        UDSEulaActivity activity = open();
        // The close request goes through LocalBroadcastManager, so only a receiver registered
        // in-process with it sees it; the idle delivers it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Globals.ACTION_EULA_ACTVITY_CLOSE));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
