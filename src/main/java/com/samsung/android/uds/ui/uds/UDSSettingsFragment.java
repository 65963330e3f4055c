/*
 * Preference screen for UDS settings. It holds a switch that mirrors the
 * always-turn-on-mobile-data value stored through UDSUtils, an about entry whose title is
 * formatted from string resources, and an entry that opens the system data usage screen.
 * Preferences are loaded in onCreate and then looked up by key in initAllPreference. onResume
 * copies the stored value into the switch, and the change listener writes the user's choice back.
 */
package com.samsung.android.uds.ui.uds;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.resources.StringIds;
import app.resources.XmlIds;

public class UDSSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private static final String KEY_AUTO_ENABLE_MOBILE_DATA = "key_auto_enable_mobile_data";
    private static final String KEY_MOBILE_DATA_SETTINGS = "key_mobile_data_settings";
    private static final String TAG = "UDS: UDSSettingsActivity";
    private Preference mAboutUDSPreference;
    private SwitchPreferenceCompat mAutoEnableMobileData;
    private Preference mDataUsageWarning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are loaded here rather than in onCreatePreferences, which is empty. They
        // must exist before initAllPreference finds them by key.
        addPreferencesFromResource(XmlIds.uds_settings_fragment);
        initAllPreference();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (KEY_AUTO_ENABLE_MOBILE_DATA.equals(key)) {
            // The change listener runs before the switch stores its new value, so isChecked still
            // holds the old state and its negation is the value being chosen. For example, tapping
            // an unchecked switch stores true.
            UDSUtils.setAlwaysTurnOnMobileDataEnabled(getActivity(), !mAutoEnableMobileData.isChecked());
            Log.i("UDSSettingsFragment", "onPreferenceChange - mAutoEnableMobileData.isChecked() - " + !mAutoEnableMobileData.isChecked());
        }
        String TAG = "UDSSettingsFragment";
        Log.i(TAG, "onPreferenceChange Key - " + key);
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        boolean handled = true;
        switch (key) {
            case KEY_MOBILE_DATA_SETTINGS:
                // Opens the system Settings data usage screen by explicit component. NEW_TASK
                // starts it in its own task.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
                break;
            default:
                SemLog.e(TAG, "Preference Click Error");
                break;
        }
        return handled;
    }

    @Override
    public void onResume() {
        // Reloads the stored value each time the screen resumes, so a change made elsewhere shows
        // on the switch.
        mAutoEnableMobileData.setChecked(UDSUtils.isAlwaysTurnOnMobileDataEnabled(getActivity()));
        Log.i("UDSSettingsFragment", "mAutoEnableMobileData.isChecked() - " + mAutoEnableMobileData.isChecked());
        super.onResume();
    }

    private void initAllPreference() {
        mAutoEnableMobileData = (SwitchPreferenceCompat) findPreference(KEY_AUTO_ENABLE_MOBILE_DATA);
        if (mAutoEnableMobileData != null) {
            mAutoEnableMobileData.setOnPreferenceChangeListener(this);
        }
        mAboutUDSPreference = findPreference("about_uds");
        // The about_uds string is a format whose placeholder receives the uds_enable_dialog_title
        // text.
        mAboutUDSPreference.setTitle(String.format(getResources().getString(StringIds.about_uds), getResources().getString(StringIds.uds_enable_dialog_title)));
        mDataUsageWarning = findPreference(KEY_MOBILE_DATA_SETTINGS);
        if (mDataUsageWarning != null) {
            mDataUsageWarning.setOnPreferenceClickListener(this);
        }
    }
}
