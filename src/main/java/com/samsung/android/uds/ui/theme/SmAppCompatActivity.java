/*
 * Base activity that keeps a snapshot of the last configuration it saw and tells subclasses
 * whether a new one affects layout. onCreate fills the snapshot and sets full-screen, theme and
 * cutout handling. onConfigurationChanged compares the incoming configuration with the snapshot
 * before refreshing it. The compared fields are multi-window state, orientation, density, smallest
 * width and night mode, and the result goes to dispatchSMConfigChanged. The comparison has to come
 * before the update, or nothing would ever differ.
 */
package com.samsung.android.uds.ui.theme;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import app.resources.StyleIds;
import uds.util.ConfigurationSnapshot;
import uds.util.UdsUtils;

@SuppressLint({"Registered"})
public abstract class SmAppCompatActivity extends AppCompatActivity {
    private static final String TAG = "UDS: SmAppCompatActivity";
    protected ConfigurationSnapshot mConfig;
    // When a subclass sets this false, it gets no dispatch callback, but the snapshot still
    // refreshes.
    protected boolean mUseSMConfigChanged = true;

    private boolean isNightModeChanged(Configuration configuration) {
        // Switching from day to night on a normal device takes uiMode from 17 to 33; the values
        // differ and the night bits equal 32, so this returns true. A change whose night bits are
        // 0 (undefined) returns false.
        int uiMode = configuration.uiMode;
        // 48 masks the night bits of uiMode: 32 is night, 16 is day
        return this.mConfig.uiMode != uiMode && ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES || (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO);
    }

    // The status bar is hidden in landscape on non-tablets and shown otherwise.
    private void setStatusBar() {
        if (UdsUtils.isLandscapeNonTablet(getApplicationContext())) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Does nothing by default; subclasses override it. The flag is true only when at least one
    // compared field differs.
    public void dispatchSMConfigChanged(boolean changed) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        setStatusBar();
        Log.i(TAG, "densityDpi : " + configuration.densityDpi + ", fontScale : " + configuration.fontScale + ", smallestWidthDp : " + configuration.smallestScreenWidthDp + ", screenWidthDp : " + configuration.screenWidthDp + ", screenHeightDp : " + configuration.screenHeightDp + ", orientation : " + configuration.orientation + ", uiMode : " + configuration.uiMode);
        boolean changed = false;
        if (this.mUseSMConfigChanged) {
            boolean isInMultiWindowMode = isInMultiWindowMode();
            ConfigurationSnapshot configurationSnapshot = this.mConfig;
            if (configurationSnapshot.isCompact != isInMultiWindowMode || configurationSnapshot.orientation != configuration.orientation || configurationSnapshot.densityDpi != configuration.densityDpi || configurationSnapshot.smallestWidthDp != configuration.smallestScreenWidthDp || isNightModeChanged(configuration)) {
                changed = true;
            }
            dispatchSMConfigChanged(changed);
        }
        // Runs whether or not dispatch happened, so the next change is measured against this
        // configuration.
        this.mConfig.update(configuration, isInMultiWindowMode());
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // finish() does not end onCreate, so the theme, snapshot and window setup below still run.
        if (!UdsUtils.isSettingsChangeAllowed(this, true)) {
            finish();
        }
        setStatusBar();
        setTheme(StyleIds.SMTheme);
        Configuration configuration = getResources().getConfiguration();
        // A snapshot a subclass built before calling super is kept. A new one starts with
        // isCompact false until update sets it.
        if (this.mConfig == null) {
            ConfigurationSnapshot configurationSnapshot = new ConfigurationSnapshot();
            configurationSnapshot.isCompact = false;
            this.mConfig = configurationSnapshot;
        }
        this.mConfig.update(configuration, isInMultiWindowMode());
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // SHORT_EDGES lets the window draw into a display cutout on the screen's short edges.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
