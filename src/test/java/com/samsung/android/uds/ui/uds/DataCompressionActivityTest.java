/*
 * Robolectric tests of the data compression screen. setUp installs the modes app with its VPN flag
 * on, turns UDS and compression on, binds ModesClient and idles the main looper. Tests open the
 * activity and find each media preference by key in the PreferenceFragment. setLevels opens a
 * preference's dialog, moves its download and upload seekbars and presses the positive button.
 * Results are read back from the modes app's compressionLevels map, from UDSUtils' stored upload
 * levels and from the summary. Other tests cover the switch with UDS off and without the modes
 * app. tearDown turns extreme savings back off.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.SeekBar;

import com.opera.max.global.sdk.modes.ModesClient;
import com.samsung.android.uds.ui.widget.SwitchBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import app.resources.StringIds;
import app.resources.ViewIds;
import standin.ModesApp;
import start.ModesAppInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataCompressionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ModesApp modes;

    @Before
    public void setUp() {
        modes = ModesAppInstaller.install();
        // The compression dialogs and levels are exercised with the modes app's VPN flag set.
        modes.vpnEnabled = true;
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        UDSUtils.setUDSEnabled(app, true);
        UDSUtils.setDataCompressionEnabled(app, true);
        // UDSService, running while UDS is on, holds the modes app session.
        ModesClient.getInstance(app).bind();
        // Lets work posted by the bind run before any test opens the screen.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Extreme savings is set without a Context, so it is reset here, keeping
        // extremeImageLevel's setting out of the other tests.
        UDSUtils.setExtremeSavingsEnabled(false);
    }

    /** Opened as the dashboard's compression row opens it. */
    private DataCompressionActivity open() {
        DataCompressionActivity activity = Robolectric.buildActivity(DataCompressionActivity.class,
                new Intent(app, DataCompressionActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static PreferenceFragment fragment(DataCompressionActivity activity) {
        // The preferences live in the fragment held by data_compression_container.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(ViewIds.data_compression_container);
    }

    private static DataCompressionSeekbarFragment pref(DataCompressionActivity activity, String key) {
        return (DataCompressionSeekbarFragment) fragment(activity).findPreference(key);
    }

    /** Opens a media type's dialog, moves the seekbars and taps Done. */
    private static void setLevels(DataCompressionActivity activity, DataCompressionSeekbarFragment pref,
                                  int downloadBar, int download, int upload) {
        // Clicking the preference against its screen opens the level dialog, and the looper is
        // idled so the dialog is showing.
        pref.performClick(fragment(activity).getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        ((SeekBar) dialog.findViewById(downloadBar)).setProgress(download);
        ((SeekBar) dialog.findViewById(ViewIds.seekbar_upload)).setProgress(upload);
        // The positive button is Done. Idling afterwards lets what it posts reach the modes app
        // and the prefs before the assertions.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A level set in each media dialog reaches the modes app and the prefs and shows in the summary. */
    @Test
    public void levelsSetInEachDialogAreReadBack() {
        DataCompressionActivity activity = open();
        // The switch bar starts checked because setUp turned compression on.
        assertTrue(((SwitchBar) activity.findViewById(ViewIds.switch_bar)).isChecked());
        String low = app.getString(StringIds.compression_level_low);
        String medium = app.getString(StringIds.compression_level_medium);
        String high = app.getString(StringIds.compression_level_high);

        DataCompressionSeekbarFragment image = pref(activity, "key_image_compression");
        assertTrue(image.isEnabled());
        setLevels(activity, image, ViewIds.seekbar_download1, 0, 2);
        // Keys 0, 1 and 2 are image, video and audio. The download level given to the modes app is
        // bar progress plus one: image 0 becomes 1, video 1 becomes 2, audio 2 becomes 3.
        assertEquals(Integer.valueOf(1), modes.compressionLevels.get(0));
        // Upload levels are kept in UDSUtils as the raw bar progress: image 2 stays 2.
        assertEquals(2, UDSUtils.getUploadCompressionLevel(app, 0));
        // The summary reads download level, then upload level: image at 0 and 2 gives "low, high".
        assertEquals(low + ", " + high, image.getSummary().toString());

        DataCompressionSeekbarFragment video = pref(activity, "key_video_compression");
        setLevels(activity, video, ViewIds.seekbar_download1, 1, 0);
        assertEquals(Integer.valueOf(2), modes.compressionLevels.get(1));
        assertEquals(0, UDSUtils.getUploadCompressionLevel(app, 1));
        // Video at 1 and 0 gives "medium, low".
        assertEquals(medium + ", " + low, video.getSummary().toString());

        DataCompressionSeekbarFragment audio = pref(activity, "key_audio_compression");
        setLevels(activity, audio, ViewIds.seekbar_download1, 2, 1);
        assertEquals(Integer.valueOf(3), modes.compressionLevels.get(2));
        // The audio summary shows only the download label. Its upload setting of 1 does not
        // appear.
        assertEquals(high, audio.getSummary().toString());
    }

    /** Done on a level that could not be read, the modes app not yet bound, keeps the stored level. */
    @Test
    public void unreadLevelIsKeptOnDone() {
        DataCompressionActivity activity = open();
        // The stored video level is set to 1, then the client is unbound so the dialog cannot read
        // it.
        modes.compressionLevels.put(1, 1);
        ModesClient.getInstance(app).unbind();
        DataCompressionSeekbarFragment video = pref(activity, "key_video_compression");
        video.performClick(fragment(activity).getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        ((AlertDialog) video.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Pressing Done without moving any bar still leaves level 1 in the modes app.
        assertEquals(Integer.valueOf(1), modes.compressionLevels.get(1));
    }

    /** With extreme savings, images get the four-step bar and its top step is the extreme level 4. */
    @Test
    public void extremeImageLevel() {
        // Turned on before opening, so the image dialog is built with the four-step bar.
        UDSUtils.setExtremeSavingsEnabled(true);
        DataCompressionActivity activity = open();
        DataCompressionSeekbarFragment image = pref(activity, "key_image_compression");
        setLevels(activity, image, ViewIds.seekbar_download2, 3, 1);
        // Progress 3, the top of four steps, maps to level 4.
        assertEquals(Integer.valueOf(4), modes.compressionLevels.get(0));
        assertTrue(image.getSummary().toString().startsWith(app.getString(StringIds.compression_level_extreme_part1)));
    }

    /** The switch writes Opera_Max_State while UDS is on, and nothing while it is off. */
    @Test
    public void switchWritesOnlyWhileUdsIsOn() {
        DataCompressionActivity activity = open();
        SwitchBar bar = activity.findViewById(ViewIds.switch_bar);
        bar.setChecked(false);
        ShadowLooper.idleMainLooper();
        // Turning the switch off writes compression as disabled and greys out the media
        // preferences.
        assertFalse(UDSUtils.isDataCompressionEnabled(app));
        assertFalse(pref(activity, "key_image_compression").isEnabled());

        // udsState 0 in Settings.System means UDS is off. Turning the switch back on then writes
        // nothing, so compression stays disabled.
        Settings.System.putInt(app.getContentResolver(), "udsState", 0);
        bar.setChecked(true);
        assertFalse(UDSUtils.isDataCompressionEnabled(app));
    }

    /** Without the modes app the switch snaps back and the store page opens. */
    @Test
    public void switchWithoutModesAppOpensStore() {
        DataCompressionActivity activity = open();
        // The modes package is removed and a store activity is registered, so the switch has a
        // store page to open.
        shadowOf(app.getPackageManager()).deletePackage(ModesAppInstaller.PACKAGE);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main"));
        SwitchBar bar = activity.findViewById(ViewIds.switch_bar);
        // Unchecked first, so the next call is a real change to checked.
        bar.setChecked(false);
        bar.setChecked(true);
        // Turning on fails without the modes app, and the switch returns to unchecked.
        assertFalse(bar.isChecked());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent names the modes package in its GUID extra.
        assertEquals(ModesAppInstaller.PACKAGE, store.getStringExtra("GUID"));
    }
}
