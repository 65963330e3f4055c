/*
 * Hosts the UDS settings screen. In landscape on a non-tablet device it goes full screen. It then
 * applies the app theme and installs the toolbar as the action bar with an up button. On first
 * creation it places a UDSSettingsFragment into the settings container.
 */
package com.samsung.android.uds.ui.uds;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.samsung.android.uds.ui.theme.SmAppCompatActivity;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import uds.util.UdsUtils;

public class UDSSettingsActivity extends SmAppCompatActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UdsUtils.isLandscapeNonTablet(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(StyleIds.AppTheme_windowBackground);

        setContentView(LayoutIds.uds_settings_activity);
        setTitle(StringIds.settings_button_text);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(StringIds.settings_button_text);
        }

        // After a recreation the fragment manager restores the earlier fragment itself, so adding
        // one again here would stack a second copy in the container.
        if (savedInstanceState == null) {
            UDSSettingsFragment udsSettingsFragment = new UDSSettingsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(ViewIds.uds_settings_container, udsSettingsFragment, null);
            fragmentTransaction.commit();
        }
    }
}
