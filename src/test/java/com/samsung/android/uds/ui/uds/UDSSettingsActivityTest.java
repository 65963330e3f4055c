/*
 * Robolectric tests for the UDS settings screen. openActivity() launches UDSSettingsActivity by
 * explicit intent through the full setup lifecycle, then drains the main looper. open() then finds
 * UDSSettingsFragment in its container. Tests cover Up navigation, the auto-enable switch writing
 * and showing its stored setting, and the data usage and About entries starting their activities.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Application;
import android.content.Intent;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.samsung.android.uds.aboutpage.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.resources.StringIds;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private UDSSettingsFragment open() {
        // Yields null, and an NPE in the caller, if no fragment is attached to that container.
        return (UDSSettingsFragment) openActivity().getSupportFragmentManager().findFragmentById(ViewIds.uds_settings_container);
    }

    private UDSSettingsActivity openActivity() {
        UDSSettingsActivity activity = Robolectric.buildActivity(UDSSettingsActivity.class,
                new Intent(app, UDSSettingsActivity.class)).setup().get();
        // Draining the main looper lets posted fragment work finish before tests look up
        // preferences.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The Up arrow goes back to the dashboard, the parent the manifest gives. */
    @Test
    public void upGoesBackToDashboard() {
        UDSSettingsActivity activity = openActivity();
        // Clicking home finishes the activity and starts UDSActivity as the next activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(UDSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switch writes its setting; the two entries open data usage and About. */
    @Test
    public void switchWritesSettingAndEntriesOpenTheirScreens() {
        UDSSettingsFragment fragment = open();
        SwitchPreferenceCompat auto = (SwitchPreferenceCompat) fragment.findPreference("key_auto_enable_mobile_data");
        // Nothing is stored first, so the switch starts unchecked; each click flips both the check
        // mark and the stored setting.
        assertFalse(auto.isChecked());
        auto.performClick();
        assertTrue(auto.isChecked());
        assertTrue(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));
        auto.performClick();
        assertFalse(UDSUtils.isAlwaysTurnOnMobileDataEnabled(app));

        // Starts from the fragment are read through the application shadow.
        fragment.findPreference("key_mobile_data_settings").performClick();
        Intent dataUsage = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", dataUsage.getComponent().getClassName());

        Preference about = fragment.findPreference("about_uds");
        // The About title is the about_uds format string with the enable dialog title substituted.
        assertEquals(String.format(app.getString(StringIds.about_uds), app.getString(StringIds.uds_enable_dialog_title)),
                about.getTitle().toString());
        about.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The switch shows the stored setting when the screen opens. */
    @Test
    public void switchShowsStoredSetting() {
        // Stored before the screen opens, so the fragment reads it as it is built.
        UDSUtils.setAlwaysTurnOnMobileDataEnabled(app, true);
        SwitchPreferenceCompat auto = (SwitchPreferenceCompat) open().findPreference("key_auto_enable_mobile_data");
        assertTrue(auto.isChecked());
    }
}
