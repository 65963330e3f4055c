/*
 * Receives system and app broadcasts and uses them to drive the UDS on/off state, its service, its
 * notifications and an app-freezing pass. onReceive stores the Context and AlarmManager in fields
 * and then dispatches by action. Boot actions are always handled; every other action is handled
 * only when the "ind.uds" system property is enabled. Handlers read and write persisted flags
 * through UDSUtils (enabled, and enabled before SIM removal, airplane mode or power save), so a
 * flag saved by one handler decides how another handler restores UDS later. Screen-off arms a
 * wake-up alarm whose broadcast comes back to this receiver to freeze apps, and SIM or
 * default-data changes close the current data-usage record and start a new one.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.smcore.DataUsageWrapper;
import com.samsung.android.uds.base.SmApplication;

import android.support.v4.content.LocalBroadcastManager;
import analytics.CompatUtils;
import deviceutil.SystemControlUtils;
import uds.provider.PackageColumns;
import uds.provider.SurveyLogger;
import app.resources.StringIds;
import uds.util.UdsUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UDSReceiver extends BroadcastReceiver {
    /**
     * Request code of the freeze-apps PendingIntent built in handleScreenOff.
     */
    private static final int ALARM_REQUEST_CODE = 256;
    /**
     * Delay in milliseconds, one second, before the notification-button handlers run their
     * deferred action through a Handler.
     */
    private static final int DELAY_ACTION_TIME = 1000;
    private static final String TAG = "UDS: UDSReceiver";
    /**
     * Set at the start of every onReceive call, together with mContext, and read by every handler,
     * so no handler may run before onReceive has assigned them.
     */
    private AlarmManager mAlarmManager;
    private Context mContext;
    /**
     * Static, so it is shared by all receiver instances in the process. It holds the
     * elapsedRealtime of the last handled SIM removal and is used to ignore repeats within 5000
     * ms. Starting at 0 lets the first removal pass as soon as uptime exceeds five seconds.
     */
    private static long mLastSimRemovedTime = 0;
    /**
     * Its action matches the freeze-apps branch in onReceive, so the alarm's broadcast lands back
     * in handleFreezeApps.
     */
    private final Intent alarmIntent = new Intent("com.samsung.android.uds.app.uds.alarm.action_freeze_apps");
    /**
     * Assigned only by handleScreenOff and read by handleScreenOn to cancel the alarm; on an
     * instance that never handled screen-off it stays null.
     */
    private PendingIntent alarmPendingIntent;

    /**
     * On entering airplane mode, closes the EULA screens through local broadcasts, hides discovery
     * notifications, resets the stored roaming state and saves whether UDS was on. On leaving
     * airplane mode, restores UDS from that saved flag.
     */
    private void handleAirplaneModeChanged() {
        if (UDSUtils.isAirplaneModeEnabled(mContext)) {
            Intent intent = new Intent("com.samsung.android.uds.app.uds.intent.action_close_eula_activity");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            intent = new Intent("com.samsung.android.uds.app.uds.intent.action_close_eula_dialog");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            UDSUtils.hideUDSDiscoveryNotifications(mContext);
            UDSUtils.setRoamingState(mContext, false);

            // UDS counts as on if it is enabled now or was turned off by a SIM removal or by power
            // save mode, so leaving airplane mode can restore it in those cases too.
            boolean isUDSEnabled = UDSUtils.isUDSEnabled(mContext) ||
                UDSUtils.isUDSEnabledBeforeSimRemoved(mContext) ||
                UDSUtils.isUDSEnabledBeforePowerSaveMode(mContext);
            UDSUtils.setUDSEnabledBeforeAirplaneMode(mContext, isUDSEnabled);

            // Limited to this package, the broadcast returns to onReceive as action_uds_changed,
            // where handleUDSStateChanged(false) persists the off state.
            if (isUDSEnabled) {
                Intent udsIntent = new Intent("com.samsung.android.uds.app.uds.intent.action_uds_changed");
                udsIntent.putExtra("isUDSEnabled", false);
                udsIntent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(udsIntent);
            }
        } else if (UDSUtils.isUDSEnabledBeforeAirplaneMode(mContext)) {
            // Reset the flag before sending the broadcast
            UDSUtils.setUDSEnabledBeforeAirplaneMode(mContext, false);
            // The flag was already cleared above, so when no SIM is present UDS stays off after
            // airplane mode ends.
            if (UDSUtils.isSimPresent()) {
                Intent intent = new Intent("com.samsung.android.uds.app.uds.intent.action_uds_changed");
                intent.putExtra("isUDSEnabled", true);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Called from handleBootComplete before UDSService is started for an already-enabled UDS.
     */
    private void stopOperaIfRunning() {
        Log.i(TAG, "stopOperaIfRunning");
        SystemControlUtils.forceStopOperaMax(mContext);
    }

    /**
     * After a theme broadcast, starts UDSService again and shows the mode-on toast, but only if
     * UDS is enabled and the service is not running.
     */
    private void handleThemeApplied() {
        if (UDSUtils.isUDSEnabled(mContext) && !UDSService.isRunning()) {
            Intent udsService = new Intent(mContext, UDSService.class);
            mContext.startService(udsService);
            Toast.makeText(mContext, StringIds.uds_mode_on, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Persists the new state first. When the state is on, it logs the feature and then either
     * opens the EULA activity, if the EULA is not yet agreed, or starts the service if it is not
     * running. When the state is off, this method only stores the flag.
     */
    private void handleUDSStateChanged(boolean isUDSEnabled) {
        Log.i(TAG, "UDS state changed from outside Smart manager : (new state) " + isUDSEnabled);
        UDSUtils.setUDSEnabled(mContext, isUDSEnabled);

        if (isUDSEnabled) {
            SurveyLogger.logFeature(mContext, "UD02");

            if (!UDSUtils.isEULAAgreed(mContext)) {
                Log.i(TAG, "[StopSelf] Eula is not agreed, launch Eula Activity");
                Intent eula = new Intent(mContext, UDSEulaActivity.class);
                // NEW_TASK is required because the activity is started from a receiver Context
                // that is not an Activity.
                eula.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(eula);
            } else if (!UDSService.isRunning()) {
                Intent udsService = new Intent(mContext, UDSService.class);
                mContext.startService(udsService);
                Toast.makeText(mContext, StringIds.uds_mode_on, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cancels the pending freeze alarm so that apps are not frozen after the screen is back on. It
     * then makes sure the service runs, unfreezes apps and tells local listeners through the
     * "handleScreenOn" action.
     */
    private void handleScreenOn() {
        Log.i(TAG, "handle Screen ON");
        if (UDSUtils.isUDSEnabled(mContext) ) {
            // Null on a receiver instance that did not itself schedule the alarm, in which case
            // nothing is cancelled here.
            if (alarmPendingIntent != null) {
                mAlarmManager.cancel(alarmPendingIntent);
            }

            if (!UDSService.isRunning()) {
                mContext.startService(new Intent(mContext, UDSService.class));
            }
            UDSUtils.unfreezeApps(mContext);

            Intent intent = new Intent("handleScreenOn");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    private void handleScreenOff() {
        Log.i(TAG, "handle Screen off");
        // schedule alarm here
        if (UDSUtils.isUDSEnabled(mContext)) {
            long firstTime = System.currentTimeMillis();

            // The alarm time is five minutes after screen-off: 5*60*1000 = 300,000 ms, so a
            // current time of 1,000,000 ms gives 1,300,000 ms.
            firstTime += 5 * 60 * 1000; // ms;

            // The explicit component makes the alarm broadcast reach this receiver class.
            final ComponentName receiverComponent = new ComponentName(
                "com.samsung.android.uds",
                "com.samsung.android.uds.ui.uds.UDSReceiver");
            alarmIntent.setComponent(receiverComponent);
            // FLAG_ONE_SHOT lets the PendingIntent fire only once, and FLAG_IMMUTABLE keeps its
            // intent fixed. With RTC_WAKEUP, setExact wakes the device at that wall-clock time and
            // delivers action_freeze_apps to onReceive.
            alarmPendingIntent = PendingIntent
                    .getBroadcast(mContext, ALARM_REQUEST_CODE, alarmIntent,
                        PendingIntent.FLAG_ONE_SHOT |
                                    PendingIntent.FLAG_IMMUTABLE);
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, firstTime,
                        alarmPendingIntent);

            Intent intent = new Intent("handleScreenOff");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    // Asks AudioManager through reflection whether the package is playing audio
    private static Boolean isUsingAudio(Context context, String packageName) {
        try {
            Class<?> audioManagerClass;
            try {
                // If the class lookup fails, audioManagerClass is null and the getConstructor call
                // below throws; the outer catch then returns FALSE.
                audioManagerClass = Class.forName("android.media.AudioManager");
            } catch (ClassNotFoundException e) {
                audioManagerClass = null;
            }
            // A public constructor taking a Context is required; if none is found,
            // NoSuchMethodException goes to the outer catch and the result is FALSE.
            Constructor<?> constructor = audioManagerClass.getConstructor(Context.class);
            Object audioManager;
            try {
                constructor.setAccessible(true);
                // If construction fails, audioManager is null. Invoking an instance method on null
                // throws, the inner catch absorbs it, and result stays null.
                audioManager = constructor.newInstance(context);
            } catch (Exception e) {
                audioManager = null;
            }
            Method method;
            try {
                // The public lookup searches inherited methods, while the declared-method fallback
                // also finds non-public ones but only on this class.
                method = audioManagerClass.getMethod("isUsingAudio", String.class);
            } catch (NoSuchMethodException e) {
                try {
                    method = audioManagerClass.getDeclaredMethod("isUsingAudio", String.class);
                } catch (NoSuchMethodException e1) {
                    method = null;
                }
            }
            Object result = null;
            if (method != null) {
                try {
                    method.setAccessible(true);
                    result = method.invoke(audioManager, packageName);
                } catch (Exception e) {
                    // invocation failed, result stays null
                }
            }
            // Returns the Boolean from the call, or null when the method is missing or the call
            // failed. A non-Boolean result makes the cast throw, which gives FALSE. Because the
            // outer catch also takes Error, linkage failures yield FALSE as well.
            return (Boolean) result;
        } catch (Exception | Error e) {
            Log.e("UDS: SamsungCompat", "SamsungAudioManager api error", e);
            return Boolean.FALSE;
        }
    }

    /**
     * Builds in one pass the list of installed packages to freeze. A package on the allowed list
     * is never frozen. Any other package is skipped if it is a system app, is playing audio, or is
     * the default IME, the current live wallpaper or the clock package. For example, with allowed
     * [a], installed [a, b, c] and b a system app, only [c] is frozen.
     */
    private void handleFreezeApps() {
        Log.i(TAG, "Freezing Apps!");
        List<String> allowedApps = UDSUtils.getAllowedAppsList(mContext);
        final String defaultImePackage = UDSUtils.getDefaultIMEPackageName(mContext);
        final String defaultWallpaper = UDSUtils.getCurrentLiveWallpaper(mContext);

        final ArrayList<String> appList = new ArrayList<>();
        final List<String> packageList = UDSUtils.getInstalledPackageNames(mContext);

        Log.i(TAG, "default IME packageName : " + defaultImePackage);

        for (String packageName : packageList) {
            // Audio is queried for every installed package, allowed ones included, because the
            // check runs before the allowed-list test; a null answer counts as not playing.
            Boolean isPlaying = isUsingAudio(mContext, packageName);
            if (isPlaying == null) {
                isPlaying = false;
            }
            if (!allowedApps.contains(packageName)) {
                if (UDSUtils.isSystemApp(mContext, packageName)) {
                    continue;
                } else if (isPlaying) {
                    continue;
                } else if (defaultImePackage
                            .equalsIgnoreCase(packageName)) {
                    continue;
                } else if (defaultWallpaper
                            .equalsIgnoreCase(packageName)) {
                    continue;
                } else if (UDSUtils.getClockPackageName()
                            .equalsIgnoreCase(packageName)) {
                    continue;
                } else {
                    // not exempt: add it to the list of apps to freeze
                    Log.i(TAG, "MARs freezeApps : " + packageName);
                    appList.add(packageName);
                }
            }
        }
        // All packages are frozen in a single call, and the list may be empty.
        UDSUtils.freezeApps(mContext, appList);
    }

    /**
     * Runs on connectivity changes. It acts only when roaming notifications are not disabled and a
     * network is connected or connecting, and only when that network's roaming status differs from
     * the stored one.
     */
    private void handleShowRoamingStartUdsNotification() {
        Log.i(TAG, "handleShowRoamingStartUdsNotification()");
        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        Log.i(TAG, "UDSUtils.isRoamingNotiDisable(mContext): "
        + UDSUtils.isRoamingNotiDisable(mContext));
        Log.i(TAG, "ni: " + activeNetwork);

        if (!UDSUtils.isRoamingNotiDisable(mContext) && activeNetwork != null
                && activeNetwork.isConnectedOrConnecting()) {
            // Comparing with the stored flag keeps the notification from being shown again on each
            // connectivity broadcast while roaming continues. The new value is stored first; on
            // entering roaming the notification is shown, and on leaving it is hidden with the
            // argument 1003.
            if(activeNetwork.isRoaming() != UDSUtils.isRoamingState(mContext)) {
                UDSUtils.setRoamingState(mContext, activeNetwork.isRoaming());
                if (activeNetwork.isRoaming()) {
                    UDSUtils.showRoamingStartUdsNotificaiton(mContext);
                } else {
                    UDSUtils.hideUDSDiscoveryNotifications(mContext,
                        1003);
                }
            }
        }
    }

    private void handleShowDownloadNotification() {
        // All three conditions must hold: the notification was not disabled by its button, UDS is
        // off and a SIM is present.
        if (!UDSUtils.isDownloadNotiDisable(mContext)
                && !UDSUtils.isUDSEnabled(mContext)
                && UDSUtils.isSimPresent()) {
            UDSUtils.showFileDownloadNotificaiton(mContext);
        }
    }

    private void handleBootComplete() {
        Log.d(TAG, "Boot Completed!");

        // Runs before the property check, so component states are updated even when "ind.uds" is
        // off.
        UdsUtils.updateComponentStates(mContext);

        if (!SmApplication.isSystemPropertyEnabled("ind.uds")) {
            return;
        }

        // Preferences are migrated before any flag is read below. With airplane mode on or no SIM,
        // only the enabled flag is cleared; the before-flags are left as they are.
        UDSUtils.migrateSmUdsPreferences(mContext);
        if (UDSUtils.isAirplaneModeEnabled(mContext)
                || !UDSUtils.isSimPresent()) {
            Log.i(TAG, "Airplane mode is active cannot start UDS");
            UDSUtils.setUDSEnabled(mContext, false);
            return;
        } else {
            if (UDSUtils.isUDSEnabled(mContext)) {
                stopOperaIfRunning();
                final Intent servIntent = new Intent(mContext,
                        UDSService.class);
                mContext.startService(servIntent);
            } else if (UDSUtils.isUDSEnabledBeforePowerSaveMode(mContext)) {
                // if case UDS was disabled before PowerSaveMode,
                // then enable UDS and start UDSService
                UDSUtils.setUDSEnabled(mContext, true);
                final Intent servIntent = new Intent(mContext, UDSService.class);
                mContext.startService(servIntent);
            } else {
                // Neither flag is set, so the user is offered the enable notification instead.
                UDSUtils.showUDSEnableNotificaiton(mContext);
            }
        }
    }

    /**
     * Removal branch: runs only when more than 5000 ms have passed since the last handled removal
     * and either the current state or the before-airplane flag differs from the before-SIM-removed
     * flag. For example, enabled=true with beforeSimRemoved=false passes the second test.
     */
    private void handleSimStateChanged() {
        if (!UDSUtils.isSimPresent()) {
            if (SystemClock.elapsedRealtime() - mLastSimRemovedTime > 5000
                    && (UDSUtils.isUDSEnabled(mContext) != UDSUtils
                            .isUDSEnabledBeforeSimRemoved(mContext) || UDSUtils
                            .isUDSEnabledBeforeAirplaneMode(mContext) != UDSUtils
                            .isUDSEnabledBeforeSimRemoved(mContext))) {

                DataUsageWrapper dataUsageWrapper = DataUsageWrapper.getInstance(mContext);
                // Only on multi-SIM devices with UDS on. The DB insert must come before the pref
                // call, because the insert reads the start time and baseline that the pref call
                // overwrites; both run before UDS is turned off below.
                if (dataUsageWrapper != null && dataUsageWrapper.isSupportMultiSIM()
                        && UDSUtils.isUDSEnabled(mContext)) {
                    saveDataToDBWhenChangeSim();
                    saveDataToPrefWhenChangeSim();
                }

                // The timestamp is taken after the usage record is saved, and it opens the new
                // 5000 ms window.
                mLastSimRemovedTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "SimStateChange : SimRemoved");
                // Remembers whether UDS was on by any route before disabling it, so inserting a
                // SIM can turn it back on. A flag that an earlier broadcast of this removal set
                // is kept.
                UDSUtils.setUDSEnabledAfterSimRemoved(mContext,
                        (UDSUtils.isUDSEnabled(mContext)
                        || UDSUtils.isUDSEnabledBeforeAirplaneMode(mContext)
                        || UDSUtils.isUDSEnabledBeforePowerSaveMode(mContext)
                        || UDSUtils.isUDSEnabledBeforeSimRemoved(mContext)));
                if (UDSUtils.isUDSEnabled(mContext)) {
                    UDSUtils.setUDSEnabled(mContext, false);
                }
            }
        } else if (UDSUtils.isSimPresent()
                && UDSUtils.isUDSEnabledBeforeSimRemoved(mContext)) {
            UDSUtils.setUDSEnabledAfterSimRemoved(mContext, false);
            if (!UDSUtils.isUDSEnabled(mContext)
                    && !UDSUtils.isAirplaneModeEnabled(mContext)) {
                Log.i(TAG, "SimStateChange : SimInserted");
                UDSUtils.setUDSEnabled(mContext, true);

                final Intent sIntent = new Intent(mContext, UDSService.class);
                mContext.startService(sIntent);
            }
        }
    }

    /**
     * Inserts one usage row. start_time is the stored service start, end_time is now, and
     * bg_data_consumed is the current usage of the stored SIM minus the stored baseline.
     */
    private void saveDataToDBWhenChangeSim() {
        Long startTime = UDSUtils.getUDSServiceStartTime(mContext);
        Long changeSimTime = System.currentTimeMillis();
        long simActiveId = UDSUtils.getSimActiveId(mContext);
        Long dataUsedBefore = UDSUtils
                .getDataUsedBeforeStartingUDS(mContext);
        Long dataUsedNow = NetworkUtils.getTotalUsageData(
                mContext, String.valueOf(simActiveId));
        // Both Long values are unboxed for the subtraction, so neither may be null. For example, a
        // baseline of 500 and a current usage of 1200 give 700.
        Long dataUsedWithUDS = dataUsedNow
                - dataUsedBefore;
        Log.i(TAG, "[saveDataToDBWhenChangeSim()] mDataUsedBeforeChangeSim "
                + dataUsedBefore);
        Log.i(TAG, "[saveDataToDBWhenChangeSim()] mDataUsedWhenChangeSim "
                + dataUsedNow);
        Log.i(TAG, "[saveDataToDBWhenChangeSim()] mDataUsedWhileUDSEnabled "
                + dataUsedWithUDS);
        Log.i(TAG, "[saveDataToDBWhenChangeSim()] mUDSServiceChaneSimTime "
                + changeSimTime);
        ContentValues insertValues = new ContentValues();
        insertValues.put("start_time",
                startTime);
        insertValues.put("end_time",
                changeSimTime);
        // A negative difference, for example now 400 against a baseline of 500, is clamped to 0 so
        // that no negative consumption is stored.
        if (dataUsedWithUDS < 0) {
            dataUsedWithUDS = 0l;
        }
        insertValues.put("bg_data_consumed",
                dataUsedWithUDS);
        mContext.getContentResolver().insert(
                PackageColumns.packageUri, insertValues);
        Log.i(TAG,
                "Saving UDS Service Stop Data - Start time = "
                        + startTime + ", ChangeSim time="
                        + changeSimTime
                        + ", Data Saved Before = "
                        + dataUsedBefore
                        + ", Data Used when stopping = "
                        + dataUsedNow
                        + ", Data Consumed with UDS Turned On="
                        + dataUsedWithUDS);
    }

    /**
     * Starts a new measuring period by storing the current time as the start, the total usage as
     * the baseline, and the default data subscription's subscriber id as the active SIM id.
     */
    private void saveDataToPrefWhenChangeSim() {
        Long startTime = System.currentTimeMillis();
        Long dataUsage = NetworkUtils.getTotalUsageData(mContext);
        UDSUtils.saveUDSServiceStartTime(mContext, startTime);
        UDSUtils.saveDataUsedBeforeStartingUDS(mContext, dataUsage);

        Log.i(TAG,
                "Saving UDS Service Start Data - Start time = "
                        + startTime + " Data Saved Before = "
                        + dataUsage);
        String activeSubscriberId = NetworkUtils.getActiveSubscriberId(
                ((TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE)),
                SubscriptionManager.getDefaultDataSubscriptionId());
        // When there is no subscriber id, the previous SIM id is kept. Otherwise the id is parsed
        // with Long.parseLong, which throws NumberFormatException for non-numeric text.
        if (activeSubscriberId != null) {
            Log.i(TAG, "Saving activeSimId = " + activeSubscriberId);
            UDSUtils.saveSimActiveId(mContext,
                    Long.parseLong(activeSubscriberId));
        }
    }

    private void handleNotificationDisableButtonClick() {
        Log.i(TAG, "handle Notification disable button clicked");
        // Handler() binds to the looper of the calling thread, which is the main thread for
        // onReceive. The Runnable reads mContext when it runs, one second later.
        Handler delayHandler = new Handler();
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                UDSUtils.setUDSEnabled(mContext, false);
            }
        };
        delayHandler.postDelayed(delayedRunnable, DELAY_ACTION_TIME);
    }

    private void handleNotificationViewDetailsButtonClick() {
        Log.i(TAG, "handle Notification view details button clicked");
        // The status bar is collapsed at once, and the UI call with "daily.mobile" follows after
        // DELAY_ACTION_TIME.
        SystemControlUtils.collapseStatusBar(mContext);
        Handler delayHandler = new Handler();
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                CompatUtils.openOperaMaxUi(mContext, "daily.mobile");
            }
        };
        delayHandler.postDelayed(delayedRunnable, DELAY_ACTION_TIME);
    }

    private void handleDownloadNotificationDisableButtonClick() {
        Log.i(TAG, "handle Download Notification disable button clicked");
        // The preference is stored immediately, so handleShowDownloadNotification stops showing
        // the notification. The hide call with argument 1002 runs only after the delay.
        UDSUtils.setDownloadNotiDisable(mContext, true);
        Handler delayHandler = new Handler();
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
               UDSUtils.hideUDSDiscoveryNotifications(mContext,
                1002);
            }
        };
        delayHandler.postDelayed(delayedRunnable, DELAY_ACTION_TIME);
    }

    private void handleRoamingNotificationDisableButtonClick() {
        Log.i(TAG, "handle Roaming Notification disable button clicked");
        // Stored immediately; handleShowRoamingStartUdsNotification checks this preference before
        // it acts. The hide call uses the same argument, 1003, that the roaming handler uses.
        UDSUtils.setRoamingNotiDisable(mContext, true);
        Handler delayHandler = new Handler();
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                UDSUtils.hideUDSDiscoveryNotifications(mContext,
                        1003);
            }
        };
        delayHandler.postDelayed(delayedRunnable, DELAY_ACTION_TIME);
    }

    /**
     * Opens the full EULA activity if the EULA is not yet agreed, and the dialog activity
     * otherwise. Both are started with NEW_TASK from the receiver Context, and the dialog is also
     * excluded from recents.
     */
    private void showEulaActivity() {
        if (!UDSUtils.isEULAAgreed(mContext)) {
            Log.i(TAG, "Eula is not agreed, launch Eula Activity");
            Intent eula = new Intent(mContext, UDSEulaActivity.class);
            eula.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mContext.startActivity(eula);
        } else {
            Intent eula = new Intent(mContext, UDSEulaDialogActivity.class);
            eula.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mContext.startActivity(eula);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive : " + intent.getAction());
        // The fields must be assigned before dispatch because every handler reads them.
        mContext = context;
        mAlarmManager = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);

        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)
                || action.equals("com.samsung.intent.action.LAZY_BOOT_COMPLETE")) {
            Log.i(TAG, "Action: Boot");
            handleBootComplete();
        } else if (SmApplication.isSystemPropertyEnabled("ind.uds")) {
            if (action.equals("com.samsung.android.uds.app.uds.intent.action_uds_changed")) {
                // A broadcast without the extra is ignored, so neither state is applied.
                if (intent.hasExtra("isUDSEnabled")) {
                    handleUDSStateChanged(intent.getBooleanExtra("isUDSEnabled", false));
                }
            } else if (action.equals("android.intent.action.SCREEN_ON")) {
                handleScreenOn();
            } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                handleScreenOff();
            } else if (action.equals("com.samsung.android.uds.app.uds.intent.action_notification_disableButton_clicked")) {
                handleNotificationDisableButtonClick();
            } else if (action.equals("com.samsung.android.uds.app.uds.intent.action_notification_view_details")) {
                handleNotificationViewDetailsButtonClick();
            } else if (action.equals("com.samsung.android.uds.app.uds.intent.download_action_notification_disableButton_clicked")) {
                handleDownloadNotificationDisableButtonClick();
            } else if (action.equals("com.samsung.android.uds.app.uds.intent.roaming_action_notification_disableButton_clicked")) {
                handleRoamingNotificationDisableButtonClick();
            } else if (action.equals("com.samsung.android.uds.app.uds.alarm.action_freeze_apps")) {
                handleFreezeApps();
            } else if (action.equals("com.samsung.android.theme.themecenter.THEME_APPLY")) {
                handleThemeApplied();
            } else if (action.equals("com.samsung.android.uds.app.uds.intent.action_show_uds_eula_dialog")) {
                // Airplane mode is checked first, then the SIM, and each case shows its own toast
                // instead of the EULA.
                if (UDSUtils.isAirplaneModeEnabled(mContext)) {
                    Toast.makeText(mContext, StringIds.toast_flight_mode_enabled, Toast.LENGTH_SHORT).show();
                } else if (!UDSUtils.isSimPresent()) {
                    Toast.makeText(mContext, StringIds.uds_insert_sim_to_use_uds, Toast.LENGTH_SHORT).show();
                } else {
                    showEulaActivity();
                }
            } else if (action.equals("android.intent.action.AIRPLANE_MODE")) {
                handleAirplaneModeChanged();
            } else if (action.equals("com.samsung.android.uds.app.uds.intent.action_show_file_download_notification")) {
                handleShowDownloadNotification();
            } else if (action.equals("android.intent.action.ACTION_SHUTDOWN")) {
                Log.i(TAG, "Shutdown setUDSEnabledAfterSimRemoved: " + UDSUtils.isUDSEnabled(mContext));
                // Saves the current enabled state at shutdown through
                // setUDSEnabledAfterSimRemoved.
                UDSUtils.setUDSEnabledAfterSimRemoved(mContext,
                            UDSUtils.isUDSEnabled(mContext));
            } else if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
                handleSimStateChanged();
            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                handleShowRoamingStartUdsNotification();
            } else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
                // For package broadcasts the data URI has the form package:<name>, so its
                // scheme-specific part is the package name.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                Log.i(TAG, "Package is disabled: "+ packageName);
                if (!TextUtils.isEmpty(packageName) && packageName.equals("com.opera.max.oem")) {
                    try {
                        // Reads the application's enabled flag; if it is disabled, a component is
                        // disabled through UDSUtils. A failed lookup is only logged.
                        ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(packageName, 0);
                        boolean isEnableOperaMaxInSetting = info.enabled;
                        Log.i(TAG, "isEnableOperaMaxInSetting: " + isEnableOperaMaxInSetting);
                        if (!isEnableOperaMaxInSetting) {
                            UDSUtils.disableCompressedUploadActivityComponent(mContext);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception - PackageNotFound");
                    }
                }
            } else if (action.equals("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS")
                    || action.equals("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_SUCCESS")) {

                // When the default data subscription changes, the usage record is closed and
                // restarted as on SIM removal, with the same multi-SIM and enabled conditions.
                DataUsageWrapper dataUsageWrapper = DataUsageWrapper.getInstance(mContext);
                if (dataUsageWrapper != null && dataUsageWrapper.isSupportMultiSIM()
                        && UDSUtils.isUDSEnabled(mContext)) {
                    saveDataToDBWhenChangeSim();
                    saveDataToPrefWhenChangeSim();
                }
            } else if (action.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
                // Acts only on entering power save below API level R (30); leaving power save
                // changes nothing here. If UDS is on, it sets the before-power-save flag and turns
                // UDS off. If UDS is already off because of SIM removal or airplane mode, it only
                // sets the flag, which boot and airplane-mode handling read later.
                if (((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // if case UDS is enabled, then disable UDS
                    if(UDSUtils.isUDSEnabled(mContext)) {
                        Log.i(TAG, "onReceive : Disabling UDS when power save mode is turned on");
                        UDSUtils.setUDSEnabledBeforePowerSaveMode(mContext, true);
                        UDSUtils.setUDSEnabled(mContext, false);
                    } else if (UDSUtils.isUDSEnabledBeforeSimRemoved(mContext)
                            || UDSUtils.isUDSEnabledBeforeAirplaneMode(mContext)) {
                        Log.i(TAG, "onReceive : UDS was disabled earlier due to sim removed or airplane mode");
                        UDSUtils.setUDSEnabledBeforePowerSaveMode(mContext, true);
                     }
                }
            }
        }
    }
}
