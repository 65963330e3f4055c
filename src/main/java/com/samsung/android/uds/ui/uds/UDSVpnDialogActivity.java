/*
 * Activity whose only content is an AlertDialog built from the uds_vpn_dialog layout. Pressing the
 * positive button, tapping outside or cancelling hides the dialog and finishes the activity. While
 * the activity is started, a local broadcast with action_close_vpn_dialog cancels the dialog,
 * which runs the same cancel listener and so also finishes the activity. onDestroy dismisses the
 * dialog and drops both references.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.uds.ui.theme.SmDialogActivity;

import android.support.v4.content.LocalBroadcastManager;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;

import uds.util.UdsUtils;

public class UDSVpnDialogActivity extends SmDialogActivity {
    private static final String TAG = "UDS: UDSVpnDialogActivity";
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // cancel() triggers the OnCancelListener set in displayEulaDialog, which finishes the
            // activity.
            if (UDSVpnDialogActivity.this.mDialog != null) {
                UDSVpnDialogActivity.this.mDialog.cancel();
            }
        }
    };

    private void displayEulaDialog() {
        // The view is inflated through a wrapper with the device-default light dialog theme, so
        // its styling does not depend on the activity theme.
        View eulaView = ((LayoutInflater) new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog).getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uds_vpn_dialog, null);
        this.mBuilder = new AlertDialog.Builder(this);
        this.mBuilder.setCancelable(true).setTitle(StringIds.uds_vpn_dialog_title).setView(eulaView).setPositiveButton(StringIds.uds_vpn_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (UDSVpnDialogActivity.this.mDialog != null) {
                    UDSVpnDialogActivity.this.mDialog.hide();
                }
                UDSVpnDialogActivity.this.finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (UDSVpnDialogActivity.this.mDialog != null) {
                    UDSVpnDialogActivity.this.mDialog.hide();
                }
                UDSVpnDialogActivity.this.finish();
            }
        });
        this.mDialog = this.mBuilder.create();
        // Outside taps count as a cancel, so they also reach the cancel listener and finish the
        // activity.
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UdsUtils.isLandscapeNonTablet(this)) {
            // Full screen, applied the same way as in UDSSettingsActivity.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setTheme(StyleIds.AppTheme_windowBackground);
        displayEulaDialog();
    }

    @Override
    public void onDestroy() {
        if (this.mDialog != null) {
            // Dismissing here keeps a still-showing dialog from outliving the activity's window.
            this.mDialog.dismiss();
        }
        this.mBuilder = null;
        this.mDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so a close request only takes effect while
        // the activity is started. The two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mMessageReceiver, new IntentFilter("com.samsung.android.uds.app.uds.intent.action_close_vpn_dialog"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mMessageReceiver);
        super.onStop();
    }
}
