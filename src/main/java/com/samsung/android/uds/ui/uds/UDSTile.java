/*
 * Quick Settings tile that shows and toggles UDS mode. onCreate builds a UdsSettingsObserver on
 * the application context. onStartListening sets the tile's icon, label and state and registers
 * the observer; onStopListening and onDestroy unregister it, so changes reach updateState through
 * onUdsModeChanged only while the tile is listening. A click passes through onClick, which runs
 * runUdsMode either after unlock or after collapsing the status bar. Turning off broadcasts the
 * new state inside this package, while turning on only asks for the EULA dialog. The sem methods
 * supply a detail view, title, settings intent and toggle for the system panel.
 */
package com.samsung.android.uds.ui.uds;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.support.v7.appcompat.R;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.util.SemLog;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import deviceutil.SystemControlUtils;

import uds.util.UdsUtils;

public class UDSTile extends TileService implements UdsModeCallback {

    private static final String TAG = "UDS: UDSTile";
    private AlertDialog mAlertDialog;
    private Context mContext;
    private UdsSettingsObserver mUDSSettingsObserver;
    private Tile tile;

    private void createTile() {
        Icon icon = Icon.createWithResource(this, DrawableResources.uds_mode_quick_panel_icon);
        // When getQsTile gives no tile, the field stays null and updateState has nothing to
        // update.
        Tile tile = getQsTile();
        this.tile = tile;
        if (tile != null) {
            tile.setIcon(icon);
            this.tile.setLabel(getText(StringIds.uds_tile_quick_settings_data_monitor_label));
            // updateState sets the state and its content description.
            updateState();
            return;
        }
        Log.i(TAG, "updateState, tile is null");
    }

    private RemoteViews getRemoteViews() {
        RemoteViews rv = new RemoteViews(getPackageName(), LayoutIds.uds_tile_detail_view);
        rv.setTextViewText(ViewIds.text1, "• " + this.mContext.getString(StringIds.uds_popup_textPoint1));
        rv.setTextViewText(ViewIds.text2, "• " + this.mContext.getString(StringIds.uds_popup_textPoint3));
        // Both bullet colors come from the current user's qs_detail_content_secondary_text_color
        // system setting, with black when that setting is absent.
        rv.setTextColor(ViewIds.text1, Settings.System.getIntForUser(this.mContext.getContentResolver(), "qs_detail_content_secondary_text_color", Color.BLACK, ActivityManager.getCurrentUser()));
        rv.setTextColor(ViewIds.text2, Settings.System.getIntForUser(this.mContext.getContentResolver(), "qs_detail_content_secondary_text_color", Color.BLACK, ActivityManager.getCurrentUser()));
        return rv;
    }

    private void runUdsMode() {
        try {
            // Airplane mode is checked first. In that case UDS can only be switched off, and an
            // attempt to switch it on just shows a toast.
            if (UDSUtils.isAirplaneModeEnabled(this.mContext)) {
                if (UDSUtils.isUDSEnabled(this.mContext)) {
                    turnOffUDSFromTile(this.mContext);
                } else {
                    Toast.makeText(this.mContext, StringIds.toast_flight_mode_enabled, Toast.LENGTH_SHORT).show();
                }
            } else if (!SmApplication.isSystemPropertyEnabled("user.developer") && (!UDSUtils.isSimPresent() || UDSUtils.isSimUnknown())) {
                showNotificationDialog();
            } else if (UDSUtils.isUDSEnabled(this.mContext)) {
                turnOffUDSFromTile(this.mContext);
            } else {
                turnOnUDSFromTile(this.mContext);
            }
        } catch (Exception e) {
            // Any exception from the checks or broadcasts is logged, so a failed click leaves the
            // tile unchanged instead of ending the service.
            Log.w(TAG, "Exception", e);
        }
    }

    private void showNotificationDialog() {
        AlertDialog alertDialog = this.mAlertDialog;
        // A dialog still on screen is dismissed first, so repeated clicks never stack more than
        // one.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.mAlertDialog.dismiss();
        }
        SpannableString message = new SpannableString(getString(StringIds.uds_tile_insert_sim_card_message));
        message.setSpan(new ForegroundColorSpan(getResources().getColor(ColorResources.dc_winset_sep10_about_page_app_name_text_color)), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mAlertDialog = new AlertDialog.Builder(this.mContext, R.style.Theme_AppCompat_DayNight_Dialog).setTitle(StringIds.uds_tile_insert_sim_card).setMessage(message).setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        Window window = this.mAlertDialog.getWindow();
        // The dialog is built on the application context rather than an activity, so its window is
        // given a system dialog type before show.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        this.mAlertDialog.show();
    }

    private void turnOffUDSFromTile(Context context) {
        Log.i(TAG, "UDSTile disable UDS");
        // Only this package receives the broadcast. Its isUDSEnabled extra set to false asks the
        // receiver to switch UDS off.
        Intent intent = new Intent("com.samsung.android.uds.app.uds.intent.action_uds_changed");
        intent.putExtra("isUDSEnabled", false);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void turnOnUDSFromTile(Context context) {
        // Turning on changes nothing here. It only asks, within this package, for the EULA dialog
        // to be shown.
        Intent intent = new Intent("com.samsung.android.uds.app.uds.intent.action_show_uds_eula_dialog");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        context.sendBroadcast(intent);
    }

    private void updateState() {
        boolean enabled = UDSUtils.isUDSEnabled(this.mContext);
        // The tile reflects what UDSUtils reports, not the last click. updateTile then pushes the
        // state and content description to the system.
        int state = enabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
        Tile tile = this.tile;
        if (tile != null) {
            tile.setState(state);
            tile.setContentDescription(getString(StringIds.title_datausage) + " " + getString(enabled ? StringIds.on : StringIds.off));
            Log.i(TAG, "updateState, enabled=" + enabled + ", state=" + state);
            this.tile.updateTile();
        }
    }

    @Override
    public void onClick() {
        // A null observer means onCreate has not run or onDestroy has already cleared it, and the
        // click is then ignored. The click is also ignored when isSettingsChangeAllowed refuses.
        if (this.mUDSSettingsObserver == null || !UdsUtils.isSettingsChangeAllowed(this.mContext, true)) {
            Log.w(TAG, "UDS mode is null in onClick");
        } else if (isLocked()) {
            // On the lock screen the mode change waits until the user unlocks, and this path does
            // not collapse the status bar.
            unlockAndRun(new Runnable() {
                @Override
                public void run() {
                    UDSTile.this.runUdsMode();
                }
            });
        } else {
            SystemControlUtils.collapseStatusBar(this.mContext);
            runUdsMode();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        this.mContext = getApplicationContext();
        if (this.mUDSSettingsObserver == null) {
            this.mUDSSettingsObserver = new UdsSettingsObserver(this.mContext, this);
        } else {
            Log.i(TAG, "Settings Observer is already registered");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UdsSettingsObserver udsSettingsObserver = this.mUDSSettingsObserver;
        if (udsSettingsObserver != null) {
            // Unregistering and clearing the field makes later onClick calls return early.
            udsSettingsObserver.unRegister();
            this.mUDSSettingsObserver = null;
        }
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Log.i(TAG, "onStartListening");
        createTile();
        // The tile is drawn from the current state before the observer is registered, so the first
        // change after this point updates it.
        UdsSettingsObserver udsSettingsObserver = this.mUDSSettingsObserver;
        if (udsSettingsObserver != null) {
            udsSettingsObserver.register();
        }
    }

    @Override
    public void onStopListening() {
        Log.i(TAG, "onStopListening");
        UdsSettingsObserver udsSettingsObserver = this.mUDSSettingsObserver;
        if (udsSettingsObserver != null) {
            // Stops change callbacks while the tile is not listening. The observer object is kept
            // for the next onStartListening.
            udsSettingsObserver.unRegister();
        }
        super.onStopListening();
    }

    @Override
    public void onUdsModeChanged(Uri uri) {
        SemLog.i(TAG, "UDSModeCallback, onUdsModeChanged, uri=" + uri);
        // Only changes to the UDS state URI refresh the tile; any other URI is just logged.
        if (uri.equals(Globals.UDS_STATE_URI)) {
            Log.i(TAG, "UDS state changed");
            updateState();
        }
    }

    public RemoteViews semGetDetailView() {
        return getRemoteViews();
    }

    public CharSequence semGetDetailViewTitle() {
        return getString(StringIds.title_datausage);
    }

    public Intent semGetSettingsIntent() {
        // Returns null when settings changes are not allowed, so no settings screen is offered.
        if (UdsUtils.isSettingsChangeAllowed(this.mContext, false)) {
            return new Intent("com.samsung.android.uds.SHOW_UDS_ACTIVITY");
        }
        return null;
    }

    public boolean semIsToggleButtonChecked() {
        return UDSUtils.isUDSEnabled(this.mContext);
    }

    public boolean semIsToggleButtonExists() {
        return true;
    }

    public void semSetToggleButtonChecked(boolean on) {
        // The requested value is not used. onClick flips the mode from its current state, and
        // updateState then reads the stored flag, which a turn-on request does not change by
        // itself.
        SALogging.sendSAEventLog(SALogging.SID_UDS_TILE_SCREEN, SALogging.EID_UDS_TILE_SWITCH_CLICKED);
        onClick();
        updateState();
    }
}
