/*
 * Hosts the data-usage dashboard and gates it behind a consent dialog and a usage-stats access
 * check. onCreate and onResume run the same checks: the consent dialog if it was never shown,
 * otherwise the permission dialog if access is missing. Only onCreate, when both checks pass, sets
 * up the action bar and attaches UDSFragment. As the SMDialogListener, the activity passes the
 * dialog callbacks and their type to UDSUsageStatsPermissionDialog, and it reports toolbar actions
 * through SALogging.
 */
package com.samsung.android.uds.ui.uds;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.uds.ui.theme.SmAppCompatActivity;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import uds.util.UdsUtils;

public class UDSActivity extends SmAppCompatActivity implements SimpleDialogFragment.SMDialogListener {

    private final static String TAG = "UDS: UDSActivity";
    private final static String FRAGMENT_TAG = "udsFragmentTag";

    private UDSFragment mFragment;
    private Context mContext;

    /**
     * Reads the usage-stats app-op for this process's UID. When the op is in its default mode, the
     * answer falls back to whether PACKAGE_USAGE_STATS is held; otherwise only MODE_ALLOWED
     * counts, so MODE_IGNORED or MODE_ERRORED give false.
     */
    private boolean checkUsageStatsPermission() {
        boolean granted;

        AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), mContext.getPackageName());

        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (mContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }

        return granted;
    }

    @Override
    public void onBackPressed() {
        // Back reaches the system only when the fragment returns true. When no fragment was
        // attached, as on the dialog paths of onCreate, back presses are ignored here.
        if (mFragment != null) {
            if (mFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "UDSActivity - onCreate");
        // Used by the consent and permission checks in both onCreate and onResume.
        mContext = getApplicationContext();
        if (UdsUtils.isLandscapeNonTablet(this)) {
            Log.d(TAG, "hide status bar feature supported");
            // Hides the status bar only in landscape on devices that UdsUtils treats as
            // non-tablet.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setTheme(StyleIds.AppTheme_windowBackground);

        setContentView(LayoutIds.uds_main_page_activity);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        if (!UDSUtils.isUserConsentDialogShown(mContext)) {
            UDSUsageStatsPermissionDialog.showConsentDialog(this);
        } else if (!checkUsageStatsPermission()) {
            UDSUsageStatsPermissionDialog.showDialog(this);
        } else {
            ActionBar supportbar = getSupportActionBar();
            if (supportbar != null) {
                supportbar.setDisplayHomeAsUpEnabled(true);
                supportbar.setHomeButtonEnabled(true);
                supportbar.setTitle(StringIds.title_datausage);
            }

            // Looks for an existing fragment by tag first, so a re-created activity reuses the one
            // the fragment manager restored instead of adding a second. commitAllowingStateLoss
            // lets the add proceed even after state has been saved.
            mFragment = (UDSFragment) getSupportFragmentManager().findFragmentByTag("UDSFragment");
            if (mFragment == null) {
                mFragment = UDSFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(ViewIds.data_usage_fragment_container, mFragment, "UDSFragment").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuIds.menu_datausage, menu);
        return true;
    }

    @Override
    public void onDialogDismiss(String type) {
        UDSUsageStatsPermissionDialog.onDialogDismiss(type, this);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_SCREEN, SALogging.EID_UDS_DASHBOARD_MORE_BUTTON_CLICKED);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onNegativeClick(String type) {
        UDSUsageStatsPermissionDialog.onNegativeClick(type, this);
    }

    @Override
    public void onNeutralClick() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        invalidateOptionsMenu();
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home goes to the dashboard, logs the back-button event and finishes this activity.
            UdsUtils.openDashboard(this);
            SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_SCREEN, SALogging.EID_UDS_DASHBOARD_BACK_BUTTON_CLICKED);
            finish();
            return true;
        }
        if (itemId == ViewIds.action_help) {
            Intent helpIntent = new Intent(UDSActivity.this, UDSHelpActivity.class);
            startActivity(helpIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositiveClick(String type) {
        UDSUsageStatsPermissionDialog.onPositiveClick(type, this);
    }

    /**
     * Re-runs the consent and permission checks on every resume, such as after a return from
     * system settings; unlike onCreate, it never attaches the fragment when both pass.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!UDSUtils.isUserConsentDialogShown(mContext)) {
            UDSUsageStatsPermissionDialog.showConsentDialog(this);
        } else if (!checkUsageStatsPermission()) {
            UDSUsageStatsPermissionDialog.showDialog(this);
        }
    }
}
