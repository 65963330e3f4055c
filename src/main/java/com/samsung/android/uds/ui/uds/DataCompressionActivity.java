/*
 * Settings screen for data compression, with a switch bar whose state depends on UDS being
 * enabled, the compression setting, and the package com.opera.max.oem or a fallback package being
 * installed and enabled. onCreate sets up the fragment, the observer for two system settings and
 * the switch, then writes the switch's initial state back to the compression setting. Switch
 * changes go through mSwitchChangeListener; onResume recomputes appStatus and whether the switch
 * is enabled. SettingsObserver keeps the switch and fragment in sync with the settings, using the
 * appStatus that onResume last computed.
 */
package com.samsung.android.uds.ui.uds;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Switch;

import com.opera.max.global.sdk.modes.ModesClient;
import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.theme.SmAppCompatActivity;
import com.samsung.android.uds.ui.widget.SwitchBar;
import com.samsung.android.uds.view.RoundedCornerLinearLayout;
import com.samsung.android.util.SemLog;

import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StyleIds;

import uds.util.UdsUtils;

public class DataCompressionActivity extends SmAppCompatActivity {

    private Context mContext;
    private SwitchBar mSwitchBar;
    private ModesClient mClient;
    private static final String TAG = "UDS: DataCompressionActivity";
    private Resources mResources;
    private SettingsObserver mSettingsObserver;
    private DataCompressionFragment mDataCompressionFragment;
    /**
     * Set in each onResume, and read by SettingsObserver when UDS toggles.
     */
    private boolean appStatus = false;

    private SwitchBar.OnSwitchChangeListener mSwitchChangeListener = new SwitchBar.OnSwitchChangeListener() {

        @Override
        public void onSwitchChanged(Switch switchView, boolean isChecked) {

            // When the package is missing, the switch is turned back off and the jump helper is
            // called with the package name; no setting is changed.
            if (!UDSUtils.isPackagePresent(mContext, "com.opera.max.oem")) {
                mSwitchBar.setChecked(false);
                UDSUtils.jumpToSamsungApps(mContext, "com.opera.max.oem");
                return;
            }
            // When UDS is off, the toggle changes only the switch and nothing is stored.
            if (UDSUtils.isUDSEnabled(mContext)) {
                UDSUtils.setDataCompressionEnabled(mContext, isChecked);
                if (isChecked) {
                    // The upload component is enabled only when compression is turned on and the
                    // system property ind.uds.uploadcompressiondisabled is not enabled. Turning
                    // compression off leaves the component as it is.
                    if (!SmApplication
                            .isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {

                        SemLog.d(TAG, "Enable CompressedUploadActivity");
                        UDSUtils.enableCompressedUploadActivityComponent(mContext);
                    }
                }
            }
        }
    };

    /**
     * Returns whether the Play Store build of Opera Max is installed and enabled.
     */

    private boolean checkForPlayStoreAPK() {
        ApplicationInfo operaApp;
        try {
            operaApp = mContext.getPackageManager().getApplicationInfo("com.opera.max.global", 0);
            return operaApp.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e(TAG, "Exception - PackageNotFound => com.opera.max.global");
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fullscreen is set only for landscape on non-tablets and cleared in every other
        // orientation, so a tablet in landscape keeps whatever flag it had.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (UdsUtils.isLandscapeNonTablet(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.util.Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        if (UdsUtils.isLandscapeNonTablet(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setTheme(StyleIds.AppTheme_windowBackground);
        setContentView(LayoutIds.uds_data_compression_activity);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(StringIds.data_compression);
        }
        FragmentTransaction fragTransaction = getFragmentManager()
                .beginTransaction();
        mDataCompressionFragment = new DataCompressionFragment();
        fragTransaction.replace(
                ViewIds.data_compression_container,
                mDataCompressionFragment);
        // The commit is still carried out even if the state has already been saved, at the cost of
        // losing that state.
        fragTransaction.commitAllowingStateLoss();
        // mContext must be set before the observer is registered just below, because register and
        // the switch listener both use it.
        mContext = this;
        mResources = getResources();
        mSettingsObserver = new SettingsObserver();
        mSettingsObserver.register();
        RoundedCornerLinearLayout container =
                findViewById(ViewIds.data_compression_container);
        container.setRoundedCorners(15);
        mSwitchBar = findViewById(ViewIds.switch_bar);
        mSwitchBar.addOnSwitchChangeListener(mSwitchChangeListener);
        mSwitchBar.show();
        // The client is fetched with the application context, so it does not hold on to this
        // activity.
        mClient = ModesClient.getInstance(mContext.getApplicationContext());
        boolean isSwitchChecked = true;
        // The switch starts on only if all three checks pass. For example, a stored "enabled" with
        // UDS off starts the switch unchecked.
        if (!UDSUtils.isUDSEnabled(mContext) || !UDSUtils.isDataCompressionEnabled(mContext)
                || !mClient.isEnabled()) {
            isSwitchChecked = false;
        }
        mSwitchBar.setChecked(isSwitchChecked);
        // Writes the switch's state back, so a stored true is reset to false whenever any of the
        // three checks failed.
        UDSUtils.setDataCompressionEnabled(mContext, mSwitchBar.isChecked());
    }

    @Override
    public void onDestroy() {
        android.util.Log.i(TAG, "onDestroy()");
        // The listener is removed first, so hiding the bar does not trigger a stored setting
        // change.
        mSwitchBar.removeOnSwitchChangeListener(mSwitchChangeListener);
        mSwitchBar.hide();
        mSettingsObserver.unRegister();
        mDataCompressionFragment = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar's up button closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception from this lookup, not just a missing package, falls back to checking
        // com.opera.max.global.
        try {
            ApplicationInfo operaApp = mContext.getPackageManager().getApplicationInfo(
                    "com.opera.max.oem", 0);
            appStatus = operaApp.enabled;
        } catch (Exception ex) {
            android.util.Log.e(TAG, "Exception - PackageNotFound => com.opera.max.oem");
            appStatus = checkForPlayStoreAPK();
        }
        // The switch can be used only while UDS is on and one of the two packages is enabled.
        mSwitchBar.setEnabled(UDSUtils.isUDSEnabled(mContext) && appStatus);
        // Background data restriction, or a client that is neither bound nor enabled, forces the
        // switch off. This only unchecks the switch and does not itself write the setting.
        if (UDSUtils.isBackgroundDataRestrictionEnabled(mContext)
                || (!mClient.isBound && !mClient.isEnabled())) {
            mSwitchBar.setChecked(false);
        }
    }

    /**
     * Watches the udsState and Opera_Max_State system settings. The isRegistered flag makes
     * register and unRegister safe to call more than once.
     */
    public final class SettingsObserver extends ContentObserver {
        private final Uri UDS_STATE_URI = Settings.System
                .getUriFor("udsState");
        private final Uri DATA_COMPRESSION_URI = Settings.System
                .getUriFor("Opera_Max_State");
        private boolean isRegistered = false;
        public SettingsObserver() {
            // The handler binds to the creating thread's looper, which is the main thread from
            // onCreate, so onChange can touch the switch bar directly.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The URI form of onChange is used because both setting URIs are delivered to this one
            // observer.
            if (uri.equals(UDS_STATE_URI)) {
                boolean udsState = UDSUtils.isUDSEnabled(mContext);
                android.util.Log.i(TAG, "onChange()::UDS_STATE_URI isUDSEnabled: " + udsState);
                // Uses the appStatus from the last onResume; a package installed since then is not
                // noticed until the next resume.
                mSwitchBar.setEnabled(udsState && appStatus);
                if (udsState) {
                    mSwitchBar.setChecked(UDSUtils.isDataCompressionEnabled(mContext));
                } else {
                    mSwitchBar.setChecked(false);
                }
            } else if (uri.equals(DATA_COMPRESSION_URI)) {
                android.util.Log.i(TAG, "onChange()::DATA_COMPRESSION_URI");
                mSwitchBar.setChecked(UDSUtils.isDataCompressionEnabled(mContext));
                // The fragment's settings are enabled or disabled to match the compression setting
                // whenever that setting changes.
                mDataCompressionFragment.enableDisableSettigns(UDSUtils
                        .isDataCompressionEnabled(mContext));
            }
        }

        public void register() {
            if (isRegistered) {
                android.util.Log.i(TAG, "Settings Observer is already registered");
                return;
            }
            android.util.Log.i(TAG, "registerContentObserver()");
            mContext.getContentResolver().registerContentObserver(UDS_STATE_URI, false,
                    this);
            mContext.getContentResolver().registerContentObserver(DATA_COMPRESSION_URI, false,
                    this);
            isRegistered = true;
        }

        public void unRegister() {
            if (!isRegistered) {
                android.util.Log.i(TAG, "Settings Observer is not registered, no need to unregister");
                return;
            }
            android.util.Log.i(TAG, "unregisterContentObserver()");
            // A single unregister call removes this observer from both URIs it was registered for.
            mContext.getContentResolver().unregisterContentObserver(this);
            isRegistered = false;
        }
    }
}
