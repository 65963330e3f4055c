/*
 * Collects static helpers for the data-saving feature: switches and counters kept in system
 * settings tables, values kept in the app's "ULTRA_DATA_USAGE" shared preferences, package
 * queries, component enabling, notifications and broadcasts to other packages. Many methods read
 * or write a single key and return at once. setUDSEnabled writes udsState and then enables or
 * disables the compressed-upload activity to match. updateAppPowerSavingState saves or restores
 * the spcm_switch row held in another package's settings provider. getDataUsedWithUDS sums stored
 * usage rows and adds the live session, measured against the baseline stored by
 * saveDataUsedBeforeStartingUDS. A few flags live only in static fields, so they last only as long
 * as the process.
 */
package com.samsung.android.uds.ui.uds;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.uds.uploadcompression.CompressedUploadActivity;
import com.samsung.android.util.SemLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.resources.DrawableResources;
import app.resources.StringIds;

import uds.provider.PackageColumns;

/**
 * All fields and methods are static, so callers use the class directly; the static block at the
 * end fills the constants before any method runs.
 */
public class UDSUtils {
    /**
     * Used as the notification channel id by all three show methods; it is public and not final,
     * so assigning it elsewhere changes the channel that later notifications go to.
     */
    public static String GROUP_NOTI_TAG;
    private static final String APP_LOCK_ENABLED;
    private static final String COMPRESSED_UPLOAD_ACTION;
    private static final String COMPRESSED_UPLOAD_MIME_TYPE;
    private static final String COMPRESSED_UPLOAD_MIME_TYPE_VIDEO;
    private static final String HIDDEN_PACKAGE;
    private static final String KEY_USER_CONSENT_DISCLAIMER_SHOWN;
    /**
     * Formats into mStringBuilder rather than building a new string, which is why
     * getCurrentDataCycleRange empties that builder before each use.
     */
    private static final Formatter mDateFormatter;
    /**
     * Kept only in memory: it starts false in the static block, changes only through
     * setExtremeSavingsEnabled and is back to false after a process restart.
     */
    private static boolean mExtremeSavingsEnabled;
    private static final StringBuilder mStringBuilder;
    private static final String SAMSUNG_APPS_CLASS_NAME;
    private static final String SAMSUNG_APPS_PACKAGE_NAME;
    private static final Uri SMART_MGR_SETTINGS_URI;
    private static final Uri SMART_MGR_UDS_URI;
    private static final String SMART_MGR_SETTINGS_SPCM_SWITCH = "spcm_switch";
    /**
     * Neither flag is stored anywhere; isNeedUpdateAppLocking starts true, so the first
     * isNeedUpdateAppLockerState call after process start returns true until
     * setAppLockingUpdateState changes it.
     */
    private static boolean isEditMode = false;
    private static boolean isNeedUpdateAppLocking = true;

    private static final String SETTINGS_MEMORYSAVER_ZIP_PACKAGES_KEY = "zipped_app_packages";
    private static final String TAG = "UDS: UDSUtils";
    private static final String VIDEO_COMPRESSION_COMPONENT_NAME = "com.samsung.android.uds.ui.uds.uploadcompression.CompressedUploadVideoActivity";

    /**
     * Cancels one of this app's notifications by id; the show methods below post under ids 1001,
     * 1002 and 1003.
     */
    public static void hideUDSDiscoveryNotifications(final Context context, final int notificationId) {
        ((NotificationManager) context.getSystemService("notification")).cancel(notificationId);
    }

    /**
     * Unlike the overload below, no PACKAGE_NAME extra is attached, so the broadcast carries only
     * the cancel action.
     */
    public static void unfreezeApps(final Context context) {
        Log.i("UDS: UDSUtils", "unfreeze broadcast");
        final Intent intent = new Intent();
        intent.setAction("com.android.server.am.MARS_CANCEL_UDS_POLICY");
        context.sendBroadcast(intent);
    }

    /**
     * Cancels the ids posted by showUDSEnableNotificaiton (1001), showFileDownloadNotificaiton
     * (1002) and showRoamingStartUdsNotificaiton (1003); cancelling an id that is not showing has
     * no effect.
     */
    public static void hideUDSDiscoveryNotifications(final Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.cancel(1001);
        notificationManager.cancel(1002);
        notificationManager.cancel(1003);
    }

    /**
     * Wraps the single package in a one-element list so the extra has the same ArrayList<String>
     * form that freezeApps sends.
     */
    public static void unfreezeApps(final Context context, final String packageName) {
        Log.i("UDS: UDSUtils", "unfreeze broadcast");
        final Intent intent = new Intent();
        final ArrayList<String> packageNames = new ArrayList<String>();
        packageNames.add(packageName);
        intent.setAction("com.android.server.am.MARS_CANCEL_UDS_POLICY");
        intent.putStringArrayListExtra("PACKAGE_NAME", packageNames);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the in-memory flag set by setExtremeSavingsEnabled; the context argument is not
     * read.
     */
    public static boolean IsExtremeSavingsEnabled(final Context context) {
        return UDSUtils.mExtremeSavingsEnabled;
    }

    /**
     * Finds preferred (default) activities whose filter has the GET_CONTENT action and a data type
     * equal to "image", and clears every preferred activity of each such package, not only the
     * image-picking one.
     */
    public static void clearDefaultForImagePicker(final Context context) {
        final ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
        final ArrayList<ComponentName> components = new ArrayList<ComponentName>();
        final PackageManager packageManager = context.getPackageManager();
        // getPreferredActivities fills filters and components as parallel lists, so index i of one
        // belongs with index i of the other; a null package name asks for entries of all packages.
        packageManager.getPreferredActivities(filters, components, null);
        for (int i = 0; i < filters.size(); ++i) {
            final IntentFilter intentFilter = filters.get(i);
            Boolean handlesGetContent = Boolean.FALSE;
            for (int j = 0; j < intentFilter.countActions(); ++j) {
                if ("android.intent.action.GET_CONTENT".equals(intentFilter.getAction(j))) {
                    handlesGetContent = true;
                }
            }
            Boolean handlesImage = Boolean.FALSE;
            for (int k = 0; k < intentFilter.countDataTypes(); ++k) {
                if ("image".equals(intentFilter.getDataType(k))) {
                    handlesImage = true;
                }
            }
            // Both tests must pass on the same filter; a filter with GET_CONTENT but no "image"
            // type, or an "image" type with a different action, leaves its package alone.
            if (handlesGetContent && handlesImage) {
                // A package is cleared once per matching filter, so a package with two matching
                // filters is cleared twice.
                packageManager.clearPackagePreferredActivities(components.get(i).getPackageName());
                Log.i("UDS: UDSUtils", "Cleared default for package : " + components.get(i).getPackageName());
            }
        }
    }

    /**
     * Builds a channel at default importance with sound turned off. Each show method calls this
     * before every notify, passing its own title as the name; recreating an existing channel id
     * keeps its importance and sound but can update its name and description.
     */
    public static void createNotificationChannel(final NotificationManager notificationManager, final String channelId, final String name, final String description) {
        final NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(description);
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);
        Log.d("MFIAppWidget", "HomeFragement - channel created()");
    }

    public static void disableCompressedUploadActivityComponent(final Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Only the first alias that targets the upload activity is disabled
            if (SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
                Intent intent = new Intent();
                intent.setPackage("com.samsung.android.uds");
                intent.setType("*/*");
                // MATCH_DISABLED_COMPONENTS lets the query return aliases that are currently
                // switched off, so the alias is found whatever its present state.
                final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
                if (activities != null) {
                    for (final ResolveInfo resolveInfo : activities) {
                        final ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (CompressedUploadActivity.class.getName().equals(activityInfo.targetActivity)) {
                            packageManager.setComponentEnabledSetting(new ComponentName(context, activityInfo.name), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            break;
                        }
                    }
                }
            }
            else if (SmApplication.isSystemPropertyEnabled("ind.uds.videocompression")) {
                Intent intent = new Intent();
                intent.setPackage("com.samsung.android.uds");
                intent.setType("video/*");
                final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
                if (activities != null) {
                    for (final ResolveInfo resolveInfo : activities) {
                        final ActivityInfo activityInfo = resolveInfo.activityInfo;
                        if (CompressedUploadActivity.class.getName().equals(activityInfo.targetActivity)) {
                            packageManager.setComponentEnabledSetting(new ComponentName(context, activityInfo.name), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            break;
                        }
                    }
                }
            }
            // Reached after whichever branch ran, including none, so every path without an
            // exception ends with the activity disabled.
            packageManager.setComponentEnabledSetting(new ComponentName(context, CompressedUploadActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Log.i("UDS: UDSUtils", "disable CompressedUploadActivity");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches this package's receivers and services off with DONT_KILL_APP, so the running
     * process is not stopped; activities are not touched.
     */
    public static void disableUDSPackageComponents(final Context context) {
        Log.i("UDS: UDSUtils", "disableUDSPackageComponents");
        try {
            // Disables every receiver and then every service of this app's package. If the
            // package is not found, the error is logged and nothing more is changed.
            final ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (int length = receivers.length, i = 0; i < length; ++i) {
                final ActivityInfo activityInfo = receivers[i];
                final ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            // Package info is fetched a second time with GET_SERVICES after the receivers loop has
            // run, so a failure here leaves receivers disabled and services unchanged.
            final ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (int length = services.length, j = 0; j < length; ++j) {
                final ServiceInfo serviceInfo = services[j];
                final ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static void enableCompressedUploadActivityComponent(final Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = null;
            if (SmApplication.isSystemPropertyEnabled("ind.uds.videocompression")) {
                final Intent intent = new Intent();
                intent.setPackage("com.samsung.android.uds");
                intent.setType("video/*");
                final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
                if (activities != null) {
                    final Iterator<ResolveInfo> iterator = activities.iterator();
                    while (iterator.hasNext()) {
                        final ActivityInfo activityInfo = iterator.next().activityInfo;
                        if (!CompressedUploadActivity.class.getName().equals(activityInfo.targetActivity)) {
                            continue;
                        }
                        // Enable the alias and disable its target activity
                        packageManager.setComponentEnabledSetting(new ComponentName(context, activityInfo.name), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        packageManager.setComponentEnabledSetting(componentName = new ComponentName(context, activityInfo.targetActivity), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        break;
                    }
                }
            }
            // Null means no alias was switched on above, e.g. the video property is off or the
            // query found no alias with this target, so the activity is enabled directly.
            if (componentName == null) {
                packageManager.setComponentEnabledSetting(new ComponentName(context, CompressedUploadActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
            Log.i("UDS: UDSUtils", "enable CompressedUploadActivity");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the trigger-policy action with the caller's package list as given; unfreezeApps sends
     * the matching cancel action.
     */
    public static void freezeApps(final Context context, final ArrayList<String> packageNames) {
        Log.i("UDS: UDSUtils", "freeze broadcast");
        final Intent intent = new Intent();
        intent.setAction("com.android.server.am.MARS_TRIGGER_UDS_POLICY");
        intent.putStringArrayListExtra("PACKAGE_NAME", packageNames);
        context.sendBroadcast(intent);
    }

    /**
     * Reads the comma-joined list written by saveAllowedAppsList. When the key has never been
     * written, placeholders are returned instead of an empty list.
     */
    public static List<String> getAllowedAppsList(final Context context) {
        final ArrayList<String> allowedApps = new ArrayList<String>();
        final String stored = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getString("ALLOWED_APPS_LIST_KEY", null);
        if (stored != null) {
            // saveAllowedAppsList leaves a trailing comma; split drops trailing empty strings and
            // the isEmpty check skips any others, e.g. "a,,b," gives [a, b].
            final String[] pieces = stored.split(",");
            for (int length = pieces.length, i = 0; i < length; ++i) {
                final String packageName = pieces[i];
                if (!packageName.isEmpty()) {
                    allowedApps.add(packageName);
                }
            }
        }
        else {
            // Six "Empty" entries, so callers get a non-empty list even before anything has been
            // saved.
            for (int j = 0; j < 6; ++j) {
                allowedApps.add("Empty");
            }
        }
        return allowedApps;
    }

    /**
     * Scans the running processes for the pid and returns its process name, which need not equal a
     * package name; returns "" for a null context, a null process list or no match.
     */
    public static String getAppNameForPid(final int pid, final Context context) {
        String processName = "";
        if (context == null) {
            return processName;
        }
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                try {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
                catch (Exception ex) {}
            }
        }
        return processName;
    }

    /**
     * Reads the spcm_switch row from the settings provider; the result is true only when its value
     * parses to 1. A failed query, no such row or a single non-numeric value all give false.
     */
    public static boolean getAppPowerSavingState(final Context context) {
        boolean enabled = false;
        Cursor cursor;
        try {
            // Only key and value are requested, so column 0 is the key and column 1 the value in
            // the loop below.
            cursor = context.getContentResolver().query(UDSUtils.SMART_MGR_SETTINGS_URI, new String[]{"key", "value"}, null, null, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            cursor = null;
        }
        if (cursor != null) {
            // The last spcm_switch row with a numeric value decides the result
            while (cursor.moveToNext()) {
                final String key = cursor.getString(0);
                try {
                    if ("spcm_switch".equals(key)) {
                        enabled = Integer.parseInt(cursor.getString(1)) == 1;
                    }
                }
                catch (Exception ex2) {}
            }
            cursor.close();
        }
        return enabled;
    }

    public static String getClockPackageName() {
        return "com.sec.android.app.clockpackage";
    }

    /**
     * Formats the start and end of the current data cycle as a date range with an abbreviated
     * month, using the shared formatter built in the static block.
     */
    public static String getCurrentDataCycleRange(final Context context) {
        final long startMillis = NetworkUtils.getCurrentDataCycleStartDate(context).getTimeInMillis();
        final long endMillis = NetworkUtils.getCurrentDataCycleEndDate(context).getTimeInMillis();
        // The formatter appends to mStringBuilder; without this reset the returned text would
        // begin with the previous call's range.
        UDSUtils.mStringBuilder.delete(0, UDSUtils.mStringBuilder.length());
        return DateUtils.formatDateRange(context, UDSUtils.mDateFormatter, startMillis, endMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH, null).toString();
    }

    /**
     * Takes the package of the top activity of the most recent task and looks up its uid; returns
     * -1 when there is no task or the package is not found.
     */
    public static int getCurrentForegroundUID(final Context context) {
        int uid = -1;
        final List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() != 0) {
            final String packageName = runningTasks.get(0).topActivity.getPackageName();
            try {
                uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
                Log.i("UDS: UDSUtils", "foreground Task package name=[" + packageName + "] UID=" + uid);
            }
            catch (PackageManager.NameNotFoundException ex) {
                Log.w("UDS: UDSUtils", "Exception while fetching app info of : " + packageName);
            }
        }
        return uid;
    }

    /**
     * Returns the live wallpaper's package, or "" when a static wallpaper is set (getWallpaperInfo
     * then returns null) or no manager is available.
     */
    public static String getCurrentLiveWallpaper(final Context context) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        String packageName = "";
        if (wallpaperManager != null) {
            final WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                packageName = wallpaperInfo.getPackageName();
            }
        }
        Log.i("UDS: UDSUtils", "getCurrentLiveWallpaper: " + packageName);
        return packageName;
    }

    /**
     * Kept in the System settings table rather than preferences and written by
     * saveDataSavedByCompression; reads 0 until first saved.
     */
    public static long getDataSavedByCompression(final Context context) {
        return Settings.System.getLong(context.getContentResolver(), "UDS_DATA_SAVED_BY_COMPRESSION", 0L);
    }

    /**
     * Baseline total usage saved when a session starts; getDataUsedWithUDS subtracts it from the
     * current total. The default 0 makes the whole current total count as session usage.
     */
    public static Long getDataUsedBeforeStartingUDS(final Context context) {
        return context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getLong("DATA_USED_BEFORE_STARTING_UDS", 0L);
    }

    /**
     * Sums bg_data_consumed over rows lying wholly inside [cycleStartTime, cycleEndTime], with both bounds inclusive.
     * While UDSService runs, it also adds the usage since the session started. Example: rows of
     * 100 and 250 in range, total usage 5000 and 4800 saved at start give 350 + 200 = 550.
     */
    public static long getDataUsedWithUDS(final Context context, final long cycleStartTime, final long cycleEndTime) {
        Log.i("UDS: UDSUtils", "getDataUsedWithUDS()");
        // This first query only logs every stored row; the result comes from the filtered query
        // below.
        final Cursor allRows = context.getContentResolver().query(PackageColumns.packageUri, null, null, null, null);
        if (allRows != null) {
            Log.i("UDS: UDSUtils", "[getDataUsedWithUDS_ALL] " + allRows.getCount() + " rows returned");
            if (allRows.moveToFirst()) {
                do {
                    Log.i("UDS: UDSUtils", "[getDataUsedWithUDS_ALL]  COLUMN_NAME_START_TIME: " + allRows.getLong(allRows.getColumnIndex("start_time")) + " COLUMN_NAME_END_TIME: " + allRows.getLong(allRows.getColumnIndex("end_time")) + " COLUMN_NAME_BG_DATA_CONSUMED" + allRows.getLong(allRows.getColumnIndex("bg_data_consumed")));
                } while (allRows.moveToNext());
            }
            allRows.close();
        }
        Log.i("UDS: UDSUtils", "[getDataUsedWithUDS] cycleStartTime = " + cycleStartTime + " cycleEndTime, " + cycleEndTime);
        final String[] selectionArgs = {String.valueOf(cycleStartTime), String.valueOf(cycleEndTime)};
        // A row that starts before cycleStartTime or ends after cycleEndTime is left out entirely; it is not prorated.
        final Cursor rowsInCycle = context.getContentResolver().query(PackageColumns.packageUri, new String[]{"bg_data_consumed"}, "start_time >= ? AND end_time <= ? ", selectionArgs, null);
        long dataUsed = 0L;
        if (rowsInCycle != null) {
            Log.i("UDS: UDSUtils", "[getDataUsedWithUDS] " + rowsInCycle.getCount() + " rows returned");
            dataUsed = 0L;
            if (rowsInCycle.moveToFirst()) {
                do {
                    final long bgDataConsumed = rowsInCycle.getLong(rowsInCycle.getColumnIndex("bg_data_consumed"));
                    SemLog.i("UDS: UDSUtils", "UDSUtils - getDataUsedWithUDS() = " + bgDataConsumed);
                    dataUsed += bgDataConsumed;
                } while (rowsInCycle.moveToNext());
                Log.i("UDS: UDSUtils", "[getDataUsedWithUDS] Data stored in DB = " + dataUsed);
            }
            // While the service runs, usage since the session began is the current network total
            // minus the saved baseline.
            if (UDSService.isRunning()) {
                SemLog.i("UDS: UDSUtils", "UDSUtils - UDS Service running");
                final long totalUsageData = NetworkUtils.getTotalUsageData(context);
                final long dataUsedBeforeStart = getDataUsedBeforeStartingUDS(context);
                final long dataUsedInCurrentUDSSession = totalUsageData - dataUsedBeforeStart;
                SemLog.i("UDS: UDSUtils", "UDSUtils - getDataUsedWithUDS(): getTotalUsageData = " + totalUsageData + ", getDataUsedBeforeStartingUDS() = " + dataUsedBeforeStart + ", dataUsedInCurrentUDSSession = " + dataUsedInCurrentUDSSession);
                // A zero or negative difference is ignored, e.g. a current total of 100 against a
                // baseline of 4800 adds nothing, so the result never drops below the stored sum.
                if (dataUsedInCurrentUDSSession > 0L) {
                    dataUsed += dataUsedInCurrentUDSSession;
                }
            }
            Log.i("UDS: UDSUtils", "[getDataUsedWithUDS] Data returned = " + dataUsed);
            rowsInCycle.close();
        }
        // Returns 0 when the filtered query gives a null cursor; the live session is not added
        // then either, as that step sits inside the null check.
        return dataUsed;
    }

    /**
     * Returns the package part of the default input method id, the text before the first slash,
     * e.g. "com.example.ime/.Service" gives "com.example.ime"; an id with no slash gives "".
     */
    public static String getDefaultIMEPackageName(final Context context) {
        final String defaultIme = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        if (defaultIme.contains("/")) {
            return defaultIme.substring(0, defaultIme.indexOf(47));
        }
        return "";
    }

    /**
     * Lists packages that have a launcher activity, one entry per activity, so a package with two
     * launcher activities appears twice and packages without one are left out.
     */
    public static List<String> getInstalledPackageNames(final Context context) {
        final Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        final List<ResolveInfo> launcherActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        final ArrayList<String> packageNames = new ArrayList<String>();
        final Iterator<ResolveInfo> iterator = launcherActivities.iterator();
        while (iterator.hasNext()) {
            packageNames.add(iterator.next().activityInfo.packageName);
        }
        return packageNames;
    }

    /**
     * Rebuilds the cycle start saved by saveCurrentDataCycleStartTime; if none was saved, -1 is
     * used and the calendar lands one millisecond before the epoch rather than being null.
     */
    public static Calendar getLastKnownDataCycleStartDate(final Context context) {
        final long startMillis = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getLong("LAST_KNOWN_DATA_CYCLE_START_TIME", -1L);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        return calendar;
    }

    /**
     * -1 means saveTotalDataUsed has never run.
     */
    public static long getLastKnownTotalDataUsed(final Context context) {
        return context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getLong("LAST_KNOWN_TOTAL_DATA_USED", -1L);
    }

    /**
     * Builds the same store intent that jumpToSamsungApps starts, leaving the start to the caller;
     * NEW_TASK lets it be started from a non-activity context.
     */
    public static Intent getSamsungAppsIntent(final Context context, final String guid) {
        final Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", guid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    /**
     * This and getUDSServiceStartTime return 0 when nothing was saved, reading the same
     * preferences file the matching save methods write.
     */
    public static Long getSimActiveId(final Context context) {
        return context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getLong("UDS_ACTIVE_ID_SIM", 0L);
    }

    public static Long getUDSServiceStartTime(final Context context) {
        return context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getLong("UDS_SERVICE_START_TIME", 0L);
    }

    /**
     * Returns -1 for a package that is not installed; the log line runs only on success.
     */
    public static int getUIDForPackage(final Context context, final String packageName) {
        int uid = -1;
        try {
            uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
            Log.i("UDS: UDSUtils", "getUIDForPackage - PackageName : " + packageName);
        }
        catch (PackageManager.NameNotFoundException ex) {
            Log.w("UDS: UDSUtils", "Exception while fetching app info of : " + packageName);
        }
        return uid;
    }

    /**
     * mediaType 0, 1 and 2 select the image, video and audio keys; each defaults to level 1, and
     * any other mediaType returns 1 without reading preferences.
     */
    public static int getUploadCompressionLevel(final Context context, final int mediaType) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ULTRA_DATA_USAGE", 0);
        int level = 1;
        switch (mediaType) {
            case 2:
                level = sharedPreferences.getInt("upload_compression_level_audio", 1);
                break;
            case 1:
                level = sharedPreferences.getInt("upload_compression_level_video", 1);
                break;
            case 0:
                level = sharedPreferences.getInt("upload_compression_level_image", 1);
                break;
        }
        return level;
    }

    /**
     * Like the other settings readers here, a missing key reads as 0, so a setting never written
     * counts as off.
     */
    public static boolean isAirplaneModeEnabled(final Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
    }

    public static boolean isAlwaysTurnOnMobileDataEnabled(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "isAlwaysTurnOnMobileData", 0) == 1;
    }

    public static boolean isAppExceptionEditMode() {
        return UDSUtils.isEditMode;
    }

    /**
     * Any non-zero value counts as on here, e.g. 2 gives true, while the neighbouring readers with
     * an == 1 test would give false.
     */
    public static boolean isAppLockEnabled(final Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "app_lock_enabled", 0) != 0;
    }

    public static boolean isBackgroundDataRestrictionEnabled(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "data_powersaving_mode", 0) == 1;
    }

    public static boolean isDataCompressionEnabled(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "Opera_Max_State", 0) == 1;
    }

    public static boolean isDownloadNotiDisable(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "downloadNotiState", 0) == 1;
    }

    /**
     * setEulaAgreed only ever writes true, so once agreed this stays true for as long as the
     * preferences file exists.
     */
    public static boolean isEULAAgreed(final Context context) {
        return context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getBoolean("UDS_EULA_AGREEMENT", false);
    }

    public static boolean isMobileDataEnabled(final Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean isNeedUpdateAppLockerState(final Context context) {
        return UDSUtils.isNeedUpdateAppLocking;
    }

    /**
     * Returns true for the DISABLED and DISABLED_USER states, and also for an unknown package,
     * since getApplicationEnabledSetting then throws IllegalArgumentException, which is caught and
     * falls through to true.
     */
    public static boolean isPackageDisabled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final int enabledSetting = packageManager.getApplicationEnabledSetting(packageName);
            if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
        }
        catch (IllegalArgumentException ex) {}
        return true;
    }

    /**
     * Matches when packageName occurs anywhere in the stored hidden-apps string; a null or empty
     * value means nothing is hidden.
     */
    public static boolean isPackageHidden(final Context context, final String packageName) {
        final String hiddenPackages = Settings.Secure.getString(context.getContentResolver(), "ssecure_hidden_apps_packages");
        return hiddenPackages != null && !hiddenPackages.isEmpty() && hiddenPackages.contains(packageName);
    }

    /**
     * Any installed package counts, enabled or not; only NameNotFoundException maps to false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Checks run left to right and stop at the first failure, e.g. an unknown package fails
     * isPackageInstalled and the three later checks never run.
     */
    public static boolean isPackagePresent(final Context context, final String packageName) {
        return isPackageInstalled(context, packageName) && !isPackageDisabled(context, packageName) && !isPackageHidden(context, packageName) && !isPackageZipped(context, packageName);
    }

    /**
     * Same substring test as isPackageHidden, but against the zipped-packages string in the System
     * table; TextUtils.isEmpty covers both null and "".
     */
    public static boolean isPackageZipped(final Context context, final String packageName) {
        final String zippedPackages = Settings.System.getString(context.getContentResolver(), "zipped_app_packages");
        if (!TextUtils.isEmpty(zippedPackages) && zippedPackages.contains(packageName)) {
            Log.d("MFIAppWidget", "Utils - IsApkZipped: TRUE");
            return true;
        }
        Log.d("MFIAppWidget", "Utils - IsApkZipped: FALSE");
        return false;
    }

    public static boolean isRoamingNotiDisable(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "roamingNotiState", 0) == 1;
    }

    public static boolean isRoamingState(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "roamingState", 0) == 1;
    }

    /**
     * Counts the SIM as present when the state property contains READY, UNKNOWN, PIN_REQUIRED or
     * LOADED; any other content gives false.
     */
    public static boolean isSimPresent() {
        final String simState = SemSystemProperties.get("gsm.sim.state");
        return simState.contains("READY") || simState.contains("UNKNOWN") || simState.contains("PIN_REQUIRED") || simState.contains("LOADED");
    }

    /**
     * True only when UNKNOWN appears and neither READY nor LOADED does, e.g. "UNKNOWN" gives true
     * but a value holding both READY and UNKNOWN gives false.
     */
    public static boolean isSimUnknown() {
        final String simState = SemSystemProperties.get("gsm.sim.state");
        return !simState.contains("READY") && !simState.contains("LOADED") && simState.contains("UNKNOWN");
    }

    public static boolean isStartSavingEnabled(final Context context) {
        return context.getSharedPreferences("ULTRA_DATA_USAGE", 0).getBoolean("isStartSavingEnable", false);
    }

    /**
     * Tests FLAG_SYSTEM on the installed app; an unknown package prints the exception and returns
     * false.
     */
    public static boolean isSystemApp(final Context context, final String packageName) {
        boolean isSystem = false;
        try {
            isSystem = ((ApplicationInfo.FLAG_SYSTEM & context.getPackageManager().getApplicationInfo(packageName, 0).flags) != 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return isSystem;
    }

    /**
     * Calls getTetheredIfaces through reflection and reports tethering when it returns at least
     * one interface name. A null result, an empty array or any reflection or invocation failure
     * gives false.
     */
    public static boolean isTethering(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        try {
            final Method declaredMethod = connectivityManager.getClass().getDeclaredMethod("getTetheredIfaces");
            declaredMethod.setAccessible(true);
            final String[] tetheredIfaces = (String[]) declaredMethod.invoke(connectivityManager);
            Boolean tethering = Boolean.FALSE;
            if (tetheredIfaces != null) {
                final int length = tetheredIfaces.length;
                tethering = Boolean.FALSE;
                if (length > 0) {
                    tethering = Boolean.TRUE;
                }
            }
            return tethering;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return Boolean.FALSE;
        }
    }

    public static boolean isUDSEnabled(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "udsState", 0) == 1;
    }

    public static boolean isUDSEnabledBeforeAirplaneMode(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "udsStateAirplaneMode", 0) == 1;
    }

    public static boolean isUDSEnabledBeforePowerSaveMode(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "udsStatePowerSaveMode", 0) == 1;
    }

    public static boolean isUDSEnabledBeforeSimRemoved(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "udsStateSimRemoved", 0) == 1;
    }

    public static boolean isUserConsentDialogShown(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), "user_consent_disclaimer_uds", 0) == 1;
    }

    /**
     * Returns true unless covert_on is non-zero. The downloadable property picks the table: Secure
     * when it is set, System otherwise. A missing key reads as 0, so the default result is true.
     */
    public static boolean isWifiSecureDisabled(final Context context) {
        boolean disabled = true;
        if (SmApplication.isSystemPropertyEnabled("ind.ssecure.downloadable")) {
            if (Settings.Secure.getInt(context.getContentResolver(), "covert_on", 0) != 0) {
                disabled = false;
            }
        }
        else if (Settings.System.getInt(context.getContentResolver(), "covert_on", 0) != 0) {
            disabled = false;
        }
        return disabled;
    }

    /**
     * Starts the store intent only if some activity resolves it, so a device without that app does
     * nothing; a failed start is logged, not thrown.
     */
    public static void jumpToSamsungApps(final Context context, final String guid) {
        final Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", guid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                Log.e("MFIAppWidget", ex.toString());
            }
        }
    }

    /**
     * Moves the allowed list from the older UDMPrefs file into ULTRA_DATA_USAGE and then deletes
     * the old key, so a second call finds nothing and returns. The moved list replaces whatever
     * was stored under ALLOWED_APPS_LIST_KEY.
     */
    public static void migrateSharePreferences(final Context context) {
        final ArrayList<String> packageNames = new ArrayList<String>();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("UDMPrefs", 0);
        final String stored = sharedPreferences.getString("UDM_Package_names", null);
        if (stored != null) {
            final String[] pieces = stored.split(",");
            for (int length = pieces.length, i = 0; i < length; ++i) {
                final String packageName = pieces[i];
                if (!packageName.isEmpty()) {
                    packageNames.add(packageName);
                }
            }
            saveAllowedAppsList(context, packageNames);
            // The old key is removed only after the list has been passed to saveAllowedAppsList.
            sharedPreferences.edit().remove("UDM_Package_names").apply();
        }
    }

    /**
     * Copies the allowed list from another package's preferences only when this app has none. Two
     * packages are tried in order, the second only when the first gives a null or empty list. If
     * createPackageContext throws, e.g. because the first package is not installed, the catch ends
     * the method before the second is tried.
     */
    public static void migrateSmUdsPreferences(final Context context) {
        Log.d("UDS: UDSUtils", "migrateSmUdsPreferences()");
        try {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("ULTRA_DATA_USAGE", 0);
            String udsPrefAllowedPackages = sharedPreferences.getString("ALLOWED_APPS_LIST_KEY", null);
            Log.d("UDS: UDSUtils", "migrateSmUdsPreferences() - udsPrefAllowedPackages: " + udsPrefAllowedPackages);
            if (TextUtils.isEmpty(udsPrefAllowedPackages)) {
                String allowedPackages = context.createPackageContext("com.samsung.android.lool", 0).getSharedPreferences("ULTRA_DATA_USAGE", 0).getString("ALLOWED_APPS_LIST_KEY", null);
                Log.d("UDS: UDSUtils", "migrateSmUdsPreferences() - In LOOL - allowedPackages: " + allowedPackages);
                if (TextUtils.isEmpty(allowedPackages)) {
                    allowedPackages = context.createPackageContext("com.samsung.android.sm", 0).getSharedPreferences("ULTRA_DATA_USAGE", 0).getString("ALLOWED_APPS_LIST_KEY", null);
                    Log.d("UDS: UDSUtils", "migrateSmUdsPreferences() - In SM - allowedPackages: " + allowedPackages);
                }
                if (!TextUtils.isEmpty(allowedPackages)) {
                    Log.d("UDS: UDSUtils", "migrateSmUdsPreferences() - Writing in Shared Pref - allowedPackages: " + allowedPackages);
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    // The string is copied as is, in the comma-joined form getAllowedAppsList
                    // reads.
                    edit.putString("ALLOWED_APPS_LIST_KEY", allowedPackages);
                    edit.apply();
                }
            }
        }
        catch (Exception ex) {
            Log.e("UDS: UDSUtils", "migrateSmUdsPreferences " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Opens the market: link first; only when no activity handles it does it open the web page for
     * the same id.
     */
    public static void openOnPlayStore(final Context context, final String packageName) {
        Log.d("MFIAppWidget", "Utils - openOnPlayStore : " + packageName);
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            final Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    /**
     * Appends a comma after each name, e.g. [a, b] is stored as "a,b,"; an empty list stores "",
     * which getAllowedAppsList reads back as an empty list rather than the placeholders.
     */
    public static void saveAllowedAppsList(final Context context, final List<String> allowedApps) {
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> iterator = allowedApps.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next() + ",");
        }
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        edit.putString("ALLOWED_APPS_LIST_KEY", sb.toString());
        edit.apply();
    }

    /**
     * Stores the current cycle start in milliseconds so getLastKnownDataCycleStartDate can read it
     * back.
     */
    public static void saveCurrentDataCycleStartTime(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ULTRA_DATA_USAGE", 0);
        final Calendar currentDataCycleStartDate = NetworkUtils.getCurrentDataCycleStartDate(context);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("LAST_KNOWN_DATA_CYCLE_START_TIME", currentDataCycleStartDate.getTimeInMillis());
        edit.apply();
    }

    /**
     * Kept in the System settings table rather than preferences; getDataSavedByCompression reads
     * the same key.
     */
    public static void saveDataSavedByCompression(final Context context, final long dataSaved) {
        Settings.System.putLong(context.getContentResolver(), "UDS_DATA_SAVED_BY_COMPRESSION", dataSaved);
    }

    /**
     * Records the baseline that getDataUsedWithUDS subtracts while the service runs.
     */
    public static void saveDataUsedBeforeStartingUDS(final Context context, final Long dataUsed) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        edit.putLong("DATA_USED_BEFORE_STARTING_UDS", dataUsed);
        edit.apply();
    }

    public static void saveDataUsedWithUDS(final Context context, final long dataUsed) {
        Settings.System.putLong(context.getContentResolver(), "UDS_DATA_USED", dataUsed);
    }

    public static void saveSimActiveId(final Context context, final Long simId) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        edit.putLong("UDS_ACTIVE_ID_SIM", simId);
        edit.apply();
    }

    public static void saveStartSavingEnabled(final Context context) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        edit.putBoolean("isStartSavingEnable", true);
        edit.apply();
    }

    /**
     * Stores the network total at the time of the call; getLastKnownTotalDataUsed reads it back.
     */
    public static void saveTotalDataUsed(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ULTRA_DATA_USAGE", 0);
        final long totalUsageData = NetworkUtils.getTotalUsageData(context);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("LAST_KNOWN_TOTAL_DATA_USED", totalUsageData);
        edit.apply();
    }

    public static void saveUDSServiceStartTime(final Context context, final Long startTime) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        edit.putLong("UDS_SERVICE_START_TIME", startTime);
        edit.apply();
    }

    /**
     * The intent names no package, so every registered receiver of the app-locking control action
     * gets the master_control value.
     */
    public static void sendBroadcastSPMCMasterOnOff(final Context context, final boolean enabled) {
        final Intent intent = new Intent("com.samsung.android.sm.ACTION_APP_LOCKING_CONTROL");
        intent.putExtra("master_control", enabled);
        context.sendBroadcast(intent);
    }

    public static void setAlwaysTurnOnMobileDataEnabled(final Context context, final boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), "isAlwaysTurnOnMobileData", enabled ? 1 : 0);
    }

    /**
     * Kept only in memory; nothing here persists it.
     */
    public static void setAppExceptionEditMode(final boolean isEditMode) {
        UDSUtils.isEditMode = isEditMode;
    }

    public static void setAppLockingUpdateState(final boolean isNeedUpdateAppLocking) {
        UDSUtils.isNeedUpdateAppLocking = isNeedUpdateAppLocking;
    }

    /**
     * Writes "1" or "0" to the spcm_switch row, updating when a row exists and inserting
     * otherwise. Only IllegalArgumentException is caught; the cursor is closed in finally in
     * either case.
     */
    public static void setAppPowerSavingState(final Context context, final boolean enabled) {
        final String value = enabled ? "1" : "0";
        Cursor cursor = null;
        try {
            // The sort-order string also carries LIMIT 1; only whether any row exists is checked.
            cursor = context.getContentResolver().query(UDSUtils.SMART_MGR_SETTINGS_URI, new String[]{"key", "value"}, "key=?", new String[]{"spcm_switch"}, "value LIMIT 1");
            final ContentValues contentValues = new ContentValues();
            contentValues.put("key", "spcm_switch");
            contentValues.put("value", value);
            // Update the existing row, or insert one if there is none
            if (cursor != null && cursor.moveToFirst()) {
                context.getContentResolver().update(UDSUtils.SMART_MGR_SETTINGS_URI, contentValues, "key=? ", new String[]{"spcm_switch"});
            }
            else {
                context.getContentResolver().insert(UDSUtils.SMART_MGR_SETTINGS_URI, contentValues);
            }
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * setUDSEnabled reads this setting and enables the upload activity only while it is on;
     * calling this method alone does not change that component.
     */
    public static void setDataCompressionEnabled(final Context context, final boolean enabled) {
        Log.i("UDS: UDSUtils", "set data compression enabled : " + enabled);
        Settings.System.putInt(context.getContentResolver(), "Opera_Max_State", enabled ? 1 : 0);
    }

    public static void setDownloadNotiDisable(final Context context, final boolean disabled) {
        Log.i("UDS: UDSUtils", "set download notification disable : " + disabled);
        Settings.System.putInt(context.getContentResolver(), "downloadNotiState", disabled ? 1 : 0);
    }

    public static void setEulaAgreed(final Context context) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        edit.putBoolean("UDS_EULA_AGREEMENT", true);
        edit.apply();
    }

    /**
     * Kept only in memory and read back through IsExtremeSavingsEnabled.
     */
    public static void setExtremeSavingsEnabled(final boolean mExtremeSavingsEnabled) {
        UDSUtils.mExtremeSavingsEnabled = mExtremeSavingsEnabled;
    }

    public static void setMobileDataEnabled(final Context context, final boolean enabled) {
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", enabled ? 1 : 0);
    }

    public static void setRoamingNotiDisable(final Context context, final boolean disabled) {
        Log.i("UDS: UDSUtils", "set roaming notification disable : " + disabled);
        Settings.System.putInt(context.getContentResolver(), "roamingNotiState", disabled ? 1 : 0);
    }

    public static void setRoamingState(final Context context, final boolean roaming) {
        Log.i("UDS: UDSUtils", "set roaming notification disable : " + roaming);
        Settings.System.putInt(context.getContentResolver(), "roamingState", roaming ? 1 : 0);
    }

    /**
     * Writes udsState, then sets the compressed-upload activity to match: enabled only when UDS is
     * on, data compression is on and the uploadcompressiondisabled property is off; disabled in
     * every other case. Example: enabled=true with compression off disables the activity.
     */
    public static void setUDSEnabled(final Context context, final boolean enabled) {
        Log.i("UDS: UDSUtils", "set uds enabled : " + enabled);
        Settings.System.putInt(context.getContentResolver(), "udsState", enabled ? 1 : 0);
        if (enabled) {
            // Below API level R, switching on also clears the flag read by
            // isUDSEnabledBeforePowerSaveMode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                setUDSEnabledBeforePowerSaveMode(context, false);
            }
        }
        if (!enabled || !isDataCompressionEnabled(context) || SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
            disableCompressedUploadActivityComponent(context);
            return;
        }
        enableCompressedUploadActivityComponent(context);
    }

    public static void setUDSEnabledAfterSimRemoved(final Context context, final boolean enabled) {
        Log.i("UDS: UDSUtils", "set uds enabled after sim removed: " + enabled);
        Settings.System.putInt(context.getContentResolver(), "udsStateSimRemoved", enabled ? 1 : 0);
    }

    public static void setUDSEnabledBeforeAirplaneMode(final Context context, final boolean enabled) {
        Log.i("UDS: UDSUtils", "set uds state after airplane mode change: " + enabled);
        Settings.System.putInt(context.getContentResolver(), "udsStateAirplaneMode", enabled ? 1 : 0);
    }

    public static void setUDSEnabledBeforePowerSaveMode(final Context context, final boolean enabled) {
        Log.i("UDS: UDSUtils", "set uds state after power save mode change: " + enabled);
        Settings.System.putInt(context.getContentResolver(), "udsStatePowerSaveMode", enabled ? 1 : 0);
    }

    /**
     * Same mediaType mapping as getUploadCompressionLevel; an unknown mediaType writes nothing,
     * though apply still runs on the empty edit.
     */
    public static void setUploadCompressionLevel(final Context context, final int mediaType, final int level) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ULTRA_DATA_USAGE", 0).edit();
        switch (mediaType) {
            case 2:
                edit.putInt("upload_compression_level_audio", level);
                break;
            case 1:
                edit.putInt("upload_compression_level_video", level);
                break;
            case 0:
                edit.putInt("upload_compression_level_image", level);
                break;
        }
        edit.apply();
    }

    /**
     * Stores the raw state; isUserConsentDialogShown treats only 1 as shown.
     */
    public static void setUserConsentDialogShown(final Context context, final int state) {
        Settings.System.putInt(context.getContentResolver(), "user_consent_disclaimer_uds", state);
    }

    /**
     * Posts id 1002 with a "do not show again" action that broadcasts to this package only, and a
     * tap that opens UDSActivity. The channel is created first because on Android 8 and later a
     * notification posted to a channel that does not exist is not shown.
     */
    public static void showFileDownloadNotificaiton(final Context context) {
        Log.i("UDS: UDSUtils", "showFileDownloadNotificaiton()");
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        createNotificationChannel(notificationManager, UDSUtils.GROUP_NOTI_TAG, context.getString(StringIds.uds_downloading_notification_title), "");
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UDSUtils.GROUP_NOTI_TAG);
        builder.setSmallIcon(DrawableResources.uds_notification_panel);
        builder.setContentTitle(context.getString(StringIds.uds_downloading_notification_title));
        builder.setContentText(context.getString(StringIds.uds_downloading_notification_summary));
        builder.setAutoCancel(true);
        final Intent intent = new Intent("com.samsung.android.uds.app.uds.intent.download_action_notification_disableButton_clicked");
        intent.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT; the roaming notification uses a different
        // action, so the two disable broadcasts stay separate PendingIntents.
        final PendingIntent disableIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, context.getString(StringIds.do_not_show_again), disableIntent);
        // The tap intent is the same in all three notifications, so they share one PendingIntent;
        // FLAG_IMMUTABLE keeps its intent from being filled in by whoever fires it.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, UDSActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(StringIds.uds_downloading_notification_summary)));
        builder.setContentIntent(contentIntent);
        // Posting id 1002 again replaces the earlier download notification instead of adding a
        // second one.
        notificationManager.notify(1002, builder.build());
    }

    /**
     * Same layout as the download notification, but posted as id 1003 with the roaming action on
     * the disable button.
     */
    public static void showRoamingStartUdsNotificaiton(final Context context) {
        Log.i("UDS: UDSUtils", "showRoamingStartUdsNotificaiton()");
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        createNotificationChannel(notificationManager, UDSUtils.GROUP_NOTI_TAG, context.getString(StringIds.uds_roaming_start_uds_notification_title), "");
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UDSUtils.GROUP_NOTI_TAG);
        builder.setSmallIcon(DrawableResources.uds_notification_panel);
        builder.setContentTitle(context.getString(StringIds.uds_roaming_start_uds_notification_title));
        builder.setContentText(context.getString(StringIds.uds_roaming_start_uds_notification_summary));
        builder.setAutoCancel(true);
        final Intent intent = new Intent("com.samsung.android.uds.app.uds.intent.roaming_action_notification_disableButton_clicked");
        intent.setPackage(context.getPackageName());
        final PendingIntent disableIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, context.getString(StringIds.do_not_show_again), disableIntent);
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, UDSActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(StringIds.uds_roaming_start_uds_notification_summary)));
        builder.setContentIntent(contentIntent);
        notificationManager.notify(1003, builder.build());
    }

    /**
     * Posts id 1001 with a tap that opens UDSActivity and no disable action.
     */
    public static void showUDSEnableNotificaiton(final Context context) {
        Log.i("UDS: UDSUtils", "showUDSEnableNotification()");
        final int udsState = Settings.System.getInt(context.getContentResolver(), "udsState", -1);
        // Shown only while the UDS state has never been set
        if (udsState == -1) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            createNotificationChannel(notificationManager, UDSUtils.GROUP_NOTI_TAG, context.getString(StringIds.enable_uds_notification_title), "");
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UDSUtils.GROUP_NOTI_TAG);
            builder.setSmallIcon(DrawableResources.uds_notification_panel);
            builder.setContentTitle(context.getString(StringIds.enable_uds_notification_title));
            builder.setContentText(context.getString(StringIds.enable_uds_notification_summary));
            builder.setAutoCancel(true);
            final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, UDSActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(StringIds.enable_uds_notification_summary)));
            builder.setContentIntent(contentIntent);
            notificationManager.notify(1001, builder.build());
            // Writing 0 marks the state as set, so later calls return without posting; 0 also
            // reads as off in isUDSEnabled.
            Settings.System.putInt(context.getContentResolver(), "udsState", 0);
        }
    }

    /**
     * When UDS is on, saves the provider's current spcm_switch state, writes it back and
     * broadcasts master control off. When UDS is off, writes the saved state back and broadcasts
     * it; if nothing was saved, the default "1" restores it as on.
     */
    public static void updateAppPowerSavingState(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("ULTRA_DATA_USAGE", 0);
        if (isUDSEnabled(context)) {
            final boolean appPowerSavingState = getAppPowerSavingState(context);
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            // Off is stored as " 0"; the restore branch only compares with "1", so any other text
            // reads as off.
            edit.putString("appoptimization_saved_state", appPowerSavingState ? "1" : " 0");
            edit.apply();
            Log.i("UDS: UDSUtils", "appoptimization_saved_state : " + appPowerSavingState);
            setAppPowerSavingState(context, appPowerSavingState);
            sendBroadcastSPMCMasterOnOff(context, false);
        }
        else {
            final boolean savedState = "1".equals(sharedPreferences.getString("appoptimization_saved_state", "1"));
            Log.i("UDS: UDSUtils", "appoptimization_saved_state : " + savedState);
            setAppPowerSavingState(context, savedState);
            sendBroadcastSPMCMasterOnOff(context, savedState);
        }
    }

    /**
     * Sends the value to the widget package only when it is installed, and addresses the intent to
     * that package so no other app receives it.
     */
    public static void updateYuvaWidget(final Context context, final String value) {
        if (isPackageInstalled(context, "com.samsung.android.mfi")) {
            final Intent intent = new Intent("com.samsung.android.yuva_feature.update_data");
            intent.setPackage("com.samsung.android.mfi");
            intent.putExtra("com.samsung.android.yuva_feature.value_changed", true);
            intent.putExtra("com.samsung.android.yuva_feature.key", "uds");
            intent.putExtra("com.samsung.android.yuva_feature.extra_value", value);
            intent.putExtra("com.samsung.android.yuva_feature.extra_text", context.getResources().getString(StringIds.mfi_data_saved));
            context.sendBroadcast(intent);
        }
    }

    static {
        COMPRESSED_UPLOAD_ACTION = "android.intent.action.GET_CONTENT";
        COMPRESSED_UPLOAD_MIME_TYPE = "image";
        COMPRESSED_UPLOAD_MIME_TYPE_VIDEO = "video";
        SAMSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
        SAMSUNG_APPS_CLASS_NAME = "com.sec.android.app.samsungapps.Main";
        APP_LOCK_ENABLED = "app_lock_enabled";
        HIDDEN_PACKAGE = "ssecure_hidden_apps_packages";
        KEY_USER_CONSENT_DISCLAIMER_SHOWN = "user_consent_disclaimer_uds";
        // Capacity 50 is only a starting size; the builder grows if a formatted range is longer.
        mStringBuilder = new StringBuilder(50);
        mDateFormatter = new Formatter(UDSUtils.mStringBuilder, Locale.getDefault());
        UDSUtils.mExtremeSavingsEnabled = false;
        // Both URIs use the same provider authority; SMART_MGR_SETTINGS_URI is the one the
        // spcm_switch reads and writes use.
        SMART_MGR_SETTINGS_URI = Uri.parse("content://com.samsung.android.sm/settings");
        SMART_MGR_UDS_URI = Uri.parse("content://com.samsung.android.sm/ultra_data_savings_package");
        UDSUtils.GROUP_NOTI_TAG = "uds_noti";
    }
}
