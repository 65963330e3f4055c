/*
 * Static helpers that show two SimpleDialogFragment dialogs on an activity and act on their
 * buttons: one asks for usage access, the other for user consent. Each show method packs the
 * dialog type, button labels and texts into arguments. The type comes back to onPositiveClick,
 * onNegativeClick or onDialogDismiss, which choose the action by comparing it with TYPE_USAGE or
 * TYPE_CONSENT. The activity must implement SimpleDialogFragment.SMDialogListener, since it is
 * cast to one when a dialog is shown.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import app.resources.StringIds;

public class UDSUsageStatsPermissionDialog {

    private static final String CONSENT_DIALOG_FRAGMENT = "ConsentDialog";
    private static final String USAGE_DIALOG_FRAGMENT = "UsageDialog";
    private static final String TAG = "UDS: UDSUsageStatsPermissionDialog";
    private static final String TYPE_CONSENT = "USER_CONSENT";
    private static final String TYPE_USAGE = "USAGE_PERMISSION";

    private static boolean checkUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        // Starts at 0, the allowed mode, so when no AppOpsManager is returned the check reports
        // access as granted.
        int mode = 0;
        if (appOps != null) {
            mode = appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName());
        }
        // Any mode other than default decides directly. A mode of 0 (allowed) gives true, and any
        // other mode, such as ignored or errored, gives false.
        if (mode != 3) {
            return mode == 0;
        }
        // MODE_DEFAULT: fall back to the granted permission state
        return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == 0;
    }

    /**
     * Either dialog type ends the activity when dismissed; any other type is ignored.
     */
    public static void onDialogDismiss(String type, Activity activity) {
        if (type.equals(TYPE_USAGE)) {
            activity.finish();
        } else if (type.equals(TYPE_CONSENT)) {
            activity.finish();
        }
    }

    public static void onNegativeClick(String type, Activity activity) {
        if (type.equals(TYPE_USAGE)) {
            activity.finish();
        } else if (type.equals(TYPE_CONSENT)) {
            // In the consent dialog the negative button carries the allow_permission_pos label and
            // opens usage access settings for this package. NO_HISTORY keeps that screen out of
            // the back stack once the user leaves it, and the result returns under request code 1.
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivityForResult(intent, 1);
        }
    }

    public static void onPositiveClick(String type, Activity activity) {
        if (type.equals(TYPE_USAGE)) {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivityForResult(intent, 1);
        } else if (type.equals(TYPE_CONSENT)) {
            // Records consent by storing 1, then finishes this activity and starts a fresh
            // UDSActivity in its place.
            UDSUtils.setUserConsentDialogShown(activity, 1);
            Intent intent = new Intent(activity, UDSActivity.class);
            activity.finish();
            activity.startActivity(intent);
        }
    }

    public static void showConsentDialog(Activity activity) {
        // Skipped for a null activity, or once UDSUtils reports the consent dialog as shown.
        if (activity != null && !UDSUtils.isUserConsentDialogShown(activity)) {
            Resources resources = activity.getResources();
            Bundle args = new Bundle();
            args.putString("itemType", TYPE_CONSENT);
            args.putInt("negativeResId", StringIds.allow_permission_pos);
            args.putInt("positiveResId", StringIds.agree);
            args.putString("titleResIdStr", resources.getString(StringIds.allow_permission_title_consent));
            args.putString("bodystr", resources.getString(StringIds.user_consent_dialog_body));
            SimpleDialogFragment frag = new SimpleDialogFragment();
            frag.setArguments(args);
            // Retaining the fragment keeps the dialog and its arguments across configuration
            // changes.
            frag.setRetainInstance(true);
            FragmentManager fragmentManager = activity.getFragmentManager();
            // The tag lookup stops a second consent dialog while one is already attached.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(CONSENT_DIALOG_FRAGMENT) == null) {
                frag.show(fragmentManager, CONSENT_DIALOG_FRAGMENT);
                frag.setListener((SimpleDialogFragment.SMDialogListener) activity);
                frag.setOnBackKey();
            }
        }
    }

    /**
     * Shown only while usage access is missing. The tag check stops a second dialog when onCreate
     * and onResume both ask.
     */
    public static void showDialog(Activity activity) {
        if (activity != null && !checkUsageStatsPermission(activity)) {
            Resources resources = activity.getResources();
            Bundle args = new Bundle();
            args.putString("itemType", TYPE_USAGE);
            args.putInt("negativeResId", StringIds.cancel);
            args.putInt("positiveResId", StringIds.allow_permission_pos);
            args.putString("titleResIdStr", resources.getString(StringIds.allow_permission_title));
            args.putString("bodystr", resources.getString(StringIds.allow_permission_body));
            SimpleDialogFragment frag = new SimpleDialogFragment();
            frag.setArguments(args);
            frag.setRetainInstance(true);
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager != null && fragmentManager.findFragmentByTag(USAGE_DIALOG_FRAGMENT) == null) {
                frag.show(fragmentManager, USAGE_DIALOG_FRAGMENT);
                frag.setListener((SimpleDialogFragment.SMDialogListener) activity);
                frag.setOnBackKey();
            }
        }
    }
}
