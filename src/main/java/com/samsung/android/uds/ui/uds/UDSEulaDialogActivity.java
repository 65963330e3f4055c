/*
 * Runs an enable flow for UDS in three steps: a user consent dialog, then the usage-access
 * permission, then an AlertDialog with the agreement and the mobile data checkbox. onCreate picks
 * the first step not yet passed, and onResume repeats the consent and permission checks. Positive
 * clicks from UDSUsageStatsPermissionDialog come back through onPositiveClick. Consent stores a
 * flag and relaunches this activity; usage access opens the system settings. Enable switches UDS
 * on, may turn on mobile data, starts UDSService and shows a toast after two chained delays.
 * onDestroy saves the checkbox choice whenever the agreement dialog was created.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.theme.SmDialogActivity;

import android.support.v4.content.LocalBroadcastManager;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import deviceutil.SystemControlUtils;

import uds.util.UdsUtils;

public class UDSEulaDialogActivity extends SmDialogActivity implements SimpleDialogFragment.SMDialogListener {

    private static final String TAG = "UDS: UDSEulaDialogActivity";
    /**
     * Used twice in a row: the mobile data check runs 100 ms after Enable, and the toast is posted
     * a further 100 ms later, so it appears about 200 ms after the click.
     */
    private static final int TOAST_DELAY = 100;
    /**
     * The tags onPositiveClick compares against to tell the usage-permission dialog from the
     * consent dialog.
     */
    private static final String TYPE_USAGE = "USAGE_PERMISSION";
    private static final String TYPE_CONSENT = "USER_CONSENT";
    private AlertDialog mDialog;
    private Context mContext;
    private AlertDialog.Builder mBuilder;
    /**
     * Written to storage by the Enable button and again in onDestroy.
     */
    private boolean isAlwaysTurnOnMobileDataChecked = false;
    /**
     * Created with the activity, so it posts to the looper of the thread that constructed the
     * activity.
     */
    private Handler toastHandler = new Handler();

    private boolean checkUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports the app-op mode instead of throwing; MODE_ALLOWED counts as
        // granted, and any mode other than MODE_ALLOWED or MODE_DEFAULT counts as denied.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), mContext.getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        // With the default mode the decision falls back to the permission itself
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (mContext.checkCallingOrSelfPermission(
                    "android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    private void displayDelayedToast(final String toastMsg) {
        // Captures the message text now; the toast is created on the handler's thread after
        // TOAST_DELAY ms.
        toastHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(UDSEulaDialogActivity.this, toastMsg,
                        Toast.LENGTH_SHORT).show();
            }
        }, TOAST_DELAY);
    }

    private void displayEulaDialog() {
        // The theme wrapper makes the inflated layout use the device-default light dialog theme
        // rather than the activity's theme.
        Context thenwrapper = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        LayoutInflater inflater = (LayoutInflater) thenwrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is null because the view is handed to the builder through setView.
        View layout = inflater.inflate(LayoutIds.uds_eula_dialog_activity, null);
        TextView textNoteView = (TextView) layout.findViewById(ViewIds.textNoteAdded);
        textNoteView.setText(String.format(
                getResources().getString(StringIds.uds_popup_textNoteAdded), 5));

        final CheckBox mAlwaysTurnOnMobileDataCheckBox = (CheckBox) layout.findViewById(ViewIds.checkbox);
        // Seeded from the stored preference before the box is set, so field and widget start
        // equal.
        isAlwaysTurnOnMobileDataChecked = UDSUtils.isAlwaysTurnOnMobileDataEnabled(this);
        mAlwaysTurnOnMobileDataCheckBox.setChecked(isAlwaysTurnOnMobileDataChecked);
        mAlwaysTurnOnMobileDataCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogging.sendSAEventLog(SALogging.SID_UDS_EULA_DIALOG_SCREEN, SALogging.EID_UDS_EULA_DIALOG_ALWAYS_TURN_ON_CHECKED);
                isAlwaysTurnOnMobileDataChecked = mAlwaysTurnOnMobileDataCheckBox.isChecked();
            }
        });
        TextView checkboxDetails = (TextView) layout.findViewById(ViewIds.checkbox_details);
        checkboxDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Label toggle: a checked box gives false, and setChecked(false) clears it,
                // keeping field and widget in step.
                isAlwaysTurnOnMobileDataChecked = !mAlwaysTurnOnMobileDataCheckBox.isChecked();
                mAlwaysTurnOnMobileDataCheckBox.setChecked(isAlwaysTurnOnMobileDataChecked);
            }
        });

        mBuilder = new AlertDialog.Builder(this);
        mBuilder.setCancelable(true)
                .setTitle(StringIds.uds_enable_dialog_title)
                .setView(layout)
                .setPositiveButton(StringIds.uds_enable, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SALogging.sendSAEventLog(SALogging.SID_UDS_EULA_DIALOG_SCREEN, SALogging.EID_UDS_EULA_DIALOG_ENABLE_CLICKED);
                        // Unlike the full-screen page, a failed SIM check here also finishes the
                        // activity.
                        if (!UDSUtils.isSimPresent() && !SmApplication.isSystemPropertyEnabled("user.developer")) {
                            Toast.makeText(UDSEulaDialogActivity.this, StringIds.uds_insert_sim_to_use_uds, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // The dialog is only hidden here; onDestroy dismisses it after finish().
                        if (mDialog != null) {
                            mDialog.hide();
                        }
                        UDSUtils.setAlwaysTurnOnMobileDataEnabled(UDSEulaDialogActivity.this, isAlwaysTurnOnMobileDataChecked);
                        if (UDSUtils.isAirplaneModeEnabled(UDSEulaDialogActivity.this)) {
                            Toast.makeText(UDSEulaDialogActivity.this, StringIds.toast_flight_mode_enabled, Toast.LENGTH_SHORT).show();
                        } else {
                            // Asks the system to let UDSTile start listening, so the quick
                            // settings tile can pick up the new state.
                            TileService.requestListeningState(mContext, new ComponentName(mContext, UDSTile.class));
                            UDSUtils.setUDSEnabled(UDSEulaDialogActivity.this, true);
                            if (UDSUtils.isNeedUpdateAppLockerState(UDSEulaDialogActivity.this)) {
                                UDSUtils.updateAppPowerSavingState(UDSEulaDialogActivity.this);
                            }
                            if (UDSUtils.isAlwaysTurnOnMobileDataEnabled(UDSEulaDialogActivity.this)) {
                                SystemControlUtils.enableMobileData(UDSEulaDialogActivity.this.getApplicationContext());
                            }

                            // The mobile data state is read only when this runnable fires, 100 ms
                            // after the enable call above.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!UDSUtils.isMobileDataEnabled(UDSEulaDialogActivity.this)) {
                                         displayDelayedToast(getString(StringIds.UDS_ON_Mobile_Data_off));
                                    } else {
                                        displayDelayedToast(getString(StringIds.uds_mode_on));
                                    }
                                }
                            }, TOAST_DELAY);
                            if (!UDSService.isRunning()) {
                                startService(new Intent(UDSEulaDialogActivity.this, UDSService.class));
                            }
                        }
                        // Reached in both the airplane and enabled branches.
                        finish();
                    }
                })
                .setNegativeButton(StringIds.left_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SALogging.sendSAEventLog(SALogging.SID_UDS_EULA_DIALOG_SCREEN, SALogging.EID_UDS_EULA_DIALOG_CANCEL_CLICKED);
                        if (mDialog != null) {
                            mDialog.hide();
                        }
                        UDSUtils.setUDSEnabled(UDSEulaDialogActivity.this, false);
                        // Refreshes the field from the widget so onDestroy stores the box's final
                        // state.
                        isAlwaysTurnOnMobileDataChecked = mAlwaysTurnOnMobileDataCheckBox.isChecked();
                        if (UDSService.isRunning()) {
                            stopService(new Intent(UDSEulaDialogActivity.this, UDSService.class));
                        }
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs for Back, a touch outside the dialog, and the close broadcast, because
                    // cancel() invokes this listener.
                    public void onCancel(DialogInterface dialog) {
                        if (mDialog != null) {
                            mDialog.hide();
                        }
                        finish();
                    }
                });
        mDialog = mBuilder.create();


        // Outside touches cancel the dialog, which runs the cancel listener and finishes the
        // activity.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While the AlertDialog is showing and cancelable, Back cancels the dialog instead, so
        // this path runs only when the activity window itself gets the key.
        UDSUtils.setUDSEnabled(this, false);
        if (UDSService.isRunning()) {
            stopService(new Intent(this, UDSService.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UdsUtils.isLandscapeNonTablet(this)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The application context is used for the consent flag, the permission check and the tile
        // component.
        mContext = getApplicationContext();
        // Shows only one step: consent if it was never shown, else the permission dialog if access
        // is missing, else the agreement dialog.
        if(!UDSUtils.isUserConsentDialogShown(mContext)) {
            UDSUsageStatsPermissionDialog.showConsentDialog(UDSEulaDialogActivity.this);
        } else if (!checkUsageStatsPermission()) {
            UDSUsageStatsPermissionDialog.showDialog(this);
        } else {
            displayEulaDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Persists the checkbox choice on every exit path, including cancel, once the dialog showed.
        if (mDialog != null) {
            UDSUtils.setAlwaysTurnOnMobileDataEnabled(this, isAlwaysTurnOnMobileDataChecked);
            mDialog.dismiss();
        }
        // Drops the builder and dialog references so later calls see null.
        mBuilder = null;
        mDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // finish() only schedules the close, so super.onResume() and the checks below still run.
        if (UDSService.isRunning()) {
            finish();
        }
        super.onResume();
        // onResume also follows onCreate, so on a fresh launch this check runs twice; it never
        // shows the agreement dialog itself.
        if (!UDSUtils.isUserConsentDialogShown(mContext)) {
            UDSUsageStatsPermissionDialog.showConsentDialog(UDSEulaDialogActivity.this);
        } else if (!checkUsageStatsPermission()) {
            UDSUsageStatsPermissionDialog.showDialog(this);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDialog != null) {
                // cancel() triggers the cancel listener, which hides the dialog and finishes the
                // activity.
                mDialog.cancel();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Registered only between onStart and onStop, so the close broadcast is ignored while
        // stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.samsung.android.uds.app.uds.intent.action_close_eula_dialog"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

     @Override
    public void onDialogDismiss(String tag) {
        // Delegated with this activity, so the dialog helper decides what a dismissal means for
        // each tag.
        UDSUsageStatsPermissionDialog.onDialogDismiss(tag, UDSEulaDialogActivity.this);
    }

    @Override
    public void onNegativeClick(String tag) {
        UDSUsageStatsPermissionDialog.onNegativeClick(tag, UDSEulaDialogActivity.this);
    }

    @Override
    public void onNeutralClick() {
    }

    @Override
    public void onPositiveClick(String tag) {
        if(tag.equals(TYPE_USAGE)) {
            // NO_HISTORY keeps the settings screen out of the back stack; the permission is
            // checked again in onResume when the user returns.
            startActivityForResult(new Intent(
                Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse(
                "package:" + mContext.getPackageName())).addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY),1);
        } else if (tag.equals (TYPE_CONSENT)) {
            // The consent flag is stored as 1, then the activity is replaced by a fresh instance
            // whose onCreate moves on to the permission check.
            UDSUtils.setUserConsentDialogShown(UDSEulaDialogActivity.this, 1);
            Intent intent = new Intent(UDSEulaDialogActivity.this, UDSEulaDialogActivity.class);
            finish();
            startActivity(intent);
        }
    }
}
