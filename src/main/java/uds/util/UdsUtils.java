/*
 * Static helpers for the UDS feature: turning byte counts into localized size strings, reading the
 * MCC and MNC from the SIM operator, querying a Knox restriction provider, checking the region
 * against an MCC exception list, opening the dashboard, detecting landscape on non-tablets and
 * switching the feature's components on or off. The methods share no state; each reads only its
 * Context argument, system properties or Globals. isVpnSupportedRegion builds on getMcc, which
 * returns an empty string instead of null, so its equals call cannot throw.
 */
package uds.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.resources.StringIds;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.uds.AppListActivity;
import com.samsung.android.uds.ui.uds.DataCompressionActivity;
import com.samsung.android.uds.ui.uds.Globals;
import com.samsung.android.uds.ui.uds.UDSActivity;
import com.samsung.android.uds.ui.uds.UDSEulaDialogActivity;
import com.samsung.android.uds.ui.uds.UDSHelpActivity;
import com.samsung.android.uds.ui.uds.UDSHelpDetailedActivity;
import com.samsung.android.uds.ui.uds.UDSReceiver;
import com.samsung.android.uds.ui.uds.UDSService;
import com.samsung.android.uds.ui.uds.UDSSettingsActivity;
import com.samsung.android.uds.ui.uds.UDSTile;
import com.samsung.android.uds.ui.uds.UDSVpnDialogActivity;
import com.samsung.android.uds.ui.uds.uploadcompression.FullScreenPreviewActivity;
import com.samsung.android.util.SemLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The Class UdsUtils.
 */
public abstract class UdsUtils {
    /**
     * Format size.
     *
     * @param context the context
     * @param size the size
     * @return the string
     */
    public static String formatSize(Context context, long size) {
        // The branch is chosen by decimal thresholds (1000-based), but each value is divided by
        // binary units (1024-based). For example, 999,999 bytes takes the KB branch and shows
        // 999999 / 1024 = 976.
        String result = null;

        // Zero is shown with the MB string, not the byte string used for other values below 1000.
        if (size == 0) {
            result = context.getString(StringIds.string_mb, new DecimalFormat().format(0));
        } else if (size < 1000) {
            result = String.format(context.getString(StringIds.string_byte), new DecimalFormat().format(size));
        } else if (size < 1000 * 1000) {
            // Integer division drops the fraction, so the KB value is always a whole number
            // rounded down.
            result = context.getString(StringIds.string_kb, new DecimalFormat().format(size / 1024));
        } else if (size < 1000 * 1000 * 1000) {
            DecimalFormat format;

            // The number of decimals shrinks as the whole-MB count grows. For example, 5,500,000
            // bytes gives wholeMb 5, so "0.##" turns 5.245 into "5.24". 50,000,000 bytes gives
            // wholeMb 47, so "#0.#" turns 47.68 into "47.6".
            int wholeMb = (int) (size / (1024 * 1024));
            if (wholeMb < 10) {
                format = new DecimalFormat("0.##");
            } else if (wholeMb < 100) {
                format = new DecimalFormat("#0.#");
            } else {
                format = new DecimalFormat("##0");
            }
            // DOWN truncates rather than rounds, so the MB figure shown never exceeds the real
            // size.
            format.setRoundingMode(RoundingMode.DOWN);
            result = context.getString(StringIds.string_mb, format.format(size / 1048576.0));
        } else {
            // GB uses one decimal with HALF_UP rounding instead of truncation. For example,
            // 1,500,000,000 / 1073741824 = 1.397, which is shown as "1.4".
            DecimalFormat format = new DecimalFormat("##0.#");
            format.setRoundingMode(RoundingMode.HALF_UP);
            result = context.getString(StringIds.string_gb, format.format(size / 1073741824.0));
        }

        return result;
    }

    /**
     * Get Mobile Country Code(MCC).
     *
     * The first 3 digits of the SIM operator are the Mobile Country Code(MCC).
     * @return the MCC or an empty string.
     */
    public static String getMcc(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getSimOperator();
        SemLog.i("UDS: Utils", "getMcc - networkOperator" + networkOperator);
        // Returns the first three characters, so "310260" gives "310". A null operator or one
        // shorter than three characters gives "".
        if (networkOperator != null && networkOperator.length() >= 3) {
            // Only strings longer than three characters are cut; an exactly three-character
            // operator is returned as is.
            if (networkOperator.length() != 3) {
                return networkOperator.substring(0, 3);
            }

            return networkOperator;
        }

        return "";
    }

    /**
     * Get Mobile Network Code(MNC).
     *
     * The digits of the SIM operator after the first 3 (the MCC) are the Mobile Network Code(MNC).
     * @return the MNC or an empty string.
     */
    public static String getMnc(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getSimOperator();
        SemLog.i("UDS: Utils", "getMnc - networkOperator" + networkOperator);
        // The operator must be longer than three characters, so "310260" gives "260", while a
        // three-character operator gives "".
        if (networkOperator != null && networkOperator.length() > 3) {
            return networkOperator.substring(3);
        }

        return "";
    }

    /**
     * Gets the sales code.
     *
     * @return the sales code
     */
    public static String getSalesCode() {
        return android.os.SemSystemProperties.getSalesCode();
    }

    /**
     * Checks whether settings changes are allowed by the Knox restriction policy.
     *
     * @param context the context
     * @param currentOption the current option
     * @return true, if is settings change allowed
     */
    public static boolean isSettingsChangeAllowed(final Context context,
            final boolean currentOption) {
        // Starts as true, so a null cursor or any exception while reading it leaves settings
        // changes allowed.
        boolean settingsChangeResult = true;

        final Uri uri = Uri
                .parse("content://com.sec.knox.provider/RestrictionPolicy3");
        String[] selectArgs = new String[1];
        // The boolean is passed to the provider as the string "true" or "false" in the selection
        // arguments.
        selectArgs[0] = String.valueOf(currentOption);

        Cursor cursor = context.getContentResolver().query(uri, null, "isSettingsChangesAllowed", selectArgs, null);
        if (cursor != null) {
            try {
                // Only the first row is read. If the cursor is empty, the read throws and is
                // caught, and the result stays true.
                cursor.moveToFirst();
                final String isSettingsChangesAllowed = cursor.getString(cursor
                        .getColumnIndex("isSettingsChangesAllowed"));
                // Any value other than exactly "true", including null, denies the change.
                if (!"true".equals(isSettingsChangesAllowed)) {
                    settingsChangeResult = false;
                    Log.d("UDS: Utils", "isSettingsChangesAllowed false");
                }
            } catch (final Exception e) {
                SemLog.d("UDS: Utils", "String", e);
            } finally {
                // The cursor is closed in finally, so it is released on both the success path and
                // the exception path.
                cursor.close();
            }
        }

        return settingsChangeResult;
    }

    /**
     * Checks whether VPN is supported in the current region, i.e. the MCC is not in the exception list.
     *
     * @param activity the activity
     * @return true, if is vpn supported region
     */
    public static boolean isVpnSupportedRegion(Activity activity) {
        boolean isSupportedRegion = true;

        String mcc = UdsUtils.getMcc(activity);

        // Linear scan that stops at the first exception-list entry equal to the MCC.
        for (final String mccStr : Globals.mExceptionMccList) {
            if (mcc.equals(mccStr)) {
                isSupportedRegion = false;
                break;
            }
        }

        SemLog.d("UDS: Utils", "Vpn Supported for region : "
                + isSupportedRegion);

        return isSupportedRegion;
    }

    /**
     * Open dashboard.
     *
     * @param activity the activity
     */
    public static void openDashboard(UDSActivity activity) {
        // Implicit action intent; whichever installed activity handles the action is started.
        Intent intent = new Intent("com.samsung.android.sm.ACTION_DASHBOARD");
        try {
            activity.startActivity(intent);
            // finish runs only after startActivity returns. If no handler exists, the exception
            // skips finish, so the current activity stays open.
            activity.finish();
        } catch (android.content.ActivityNotFoundException e) {
            SemLog.w("err ", e);
        }
    }

    /**
     * Checks if is landscape non tablet.
     *
     * @param context the context
     * @return true, if is landscape non tablet
     */
    public static boolean isLandscapeNonTablet(Context context) {
        // Any orientation other than portrait counts, not only ORIENTATION_LANDSCAPE.
        final boolean isNotPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;

        return isNotPortrait && !SmApplication.isSystemPropertyEnabled("screen.res.tablet");
    }

    /**
     * Enables or disables the UDS components depending on the "ind.uds" feature.
     *
     * @param context the context
     */
    public static void updateComponentStates(Context context) {
        // One state is computed from the "ind.uds" property and applied to all twelve components
        // listed below.
        final int state = SmApplication.isSystemPropertyEnabled("ind.uds")
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        PackageManager pm = context.getPackageManager();
        ArrayList<ComponentName> componentList = new ArrayList<ComponentName>();
        componentList.add(new ComponentName(context.getPackageName(), UDSActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSHelpActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSHelpDetailedActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), AppListActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSReceiver.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSService.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSEulaDialogActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), DataCompressionActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSSettingsActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), FullScreenPreviewActivity.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSTile.class.getCanonicalName()));
        componentList.add(new ComponentName(context.getPackageName(), UDSVpnDialogActivity.class.getCanonicalName()));

        // Each component is set in its own try block, so one failure is printed and the loop
        // continues with the rest.
        for (ComponentName component : componentList) {
            try {
                // DONT_KILL_APP asks the system not to kill the app's process when the component
                // state changes.
                pm.setComponentEnabledSetting(component,
                        state, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
