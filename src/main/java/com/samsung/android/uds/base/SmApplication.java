/*
 * Sets up analytics once per process and then publishes device traits as JVM system properties.
 * Each property holds the string "1" or "0", and isSystemPropertyEnabled reads them back. Inside a
 * lock on the AnalyticsManager class, onCreate keeps an existing analytics instance unless no
 * configuration is stored and none has been applied. After that it derives the flags from build
 * characteristics, the theme version property, a floating feature, the current user and the build
 * type. It then registers a receiver for the airplane-mode broadcast.
 */
package com.samsung.android.uds.base;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.uds.ui.uds.UDSReceiver;
import com.samsung.android.uds.ui.uds.uploadcompression.Utils;

import analytics.AnalyticsManager;
import analytics.CompatUtils;
import config.SdkConfig;
import util.SdkUtils;
import deviceutil.UserHandleUtils;

public class SmApplication extends Application {
    public static final int DEFAULT_FLAG = 0;

    public static boolean isSystemPropertyEnabled(String key) {
        // An unset key falls back to "0", so it reads as false. Only the exact string "1" counts
        // as enabled, so "true" or "01" return false.
        return "1".equals(System.getProperty(key, "0"));
    }

    /** AboutUDSActivity shows App info as an action bar item instead of in its page. */
    public static boolean isAppInfoMenuMode() {
        return isSystemPropertyEnabled("app.info.menu.mode");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.v(Utils.TAG, "initializeSamsungAnalytics()");
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.logLevel = -1;
        sdkConfig.enabled = true;
        Trace.beginSection("SamsungAnalytics setConfiguration");
        // Holding the class lock makes the check, the drop and the re-creation one step for every
        // thread that locks on the same class.
        synchronized (AnalyticsManager.class) {
            if (!AnalyticsManager.isInstanceNull()) {
                Context applicationContext = getApplicationContext();
                SdkConfig currentConfig = AnalyticsManager.instance.state.config;
                // Drop the existing instance when no configuration has been stored or applied yet
                if (!SdkUtils.hasStoredConfig(applicationContext) && currentConfig == null) {
                    Context context = AnalyticsManager.instance.state.appContext;
                    SdkUtils.senderType = -1;
                    CompatUtils.tracker = null;
                    AnalyticsManager.instance = null;
                }
            }
            // This is reached with no instance either because none existed or because one was just
            // dropped. An instance that already had a configuration survives, and the new
            // sdkConfig is discarded.
            if (AnalyticsManager.isInstanceNull()) {
                AnalyticsManager.instance = new AnalyticsManager(this, sdkConfig);
            }
        }
        Trace.endSection();
        // currentThreadTimeMillis counts CPU time of this thread only, so the logged duration
        // leaves out any time spent blocked.
        long startTime = SystemClock.currentThreadTimeMillis();
        System.setProperty("ind.uds", "1");
        System.setProperty("ind.uds.videocompression", "1");
        System.setProperty("ind.uds.uploadcompressiondisabled", "0");
        System.setProperty("ind.ssecure.downloadable", "0");
        String characteristics = SemSystemProperties.get("ro.build.characteristics");
        // For example, "tablet,nosdcard" gives "1", while a null value or "default" gives "0".
        System.setProperty("screen.res.tablet", (characteristics == null || !characteristics.contains("tablet")) ? "0" : "1");
        // These three flags can overlap. "2016B" starts with "20" and gives before-2016a "0" with
        // 2016b "1", while "2017A" gives before-2016a "0" with 2017a "1".
        System.setProperty("theme.before.2016a", !SemSystemProperties.get("ro.build.scafe.version").startsWith("20") ? "1" : "0");
        System.setProperty("theme.2016b", "2016B".equals(SemSystemProperties.get("ro.build.scafe.version")) ? "1" : "0");
        System.setProperty("theme.2017a", "2017A".equals(SemSystemProperties.get("ro.build.scafe.version")) ? "1" : "0");
        System.setProperty("is.disabled.network", SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLE_DATA_SERVICE") ? "1" : "0");
        // The flag is "1" only for user id 0. A secondary user or profile gets "0".
        System.setProperty("user.owner", UserHandleUtils.getCurrentUserId() == 0 ? "1" : "0");
        String buildType = Build.TYPE;
        // Any other build type, including "user", gives "0".
        System.setProperty("user.developer", (buildType.equals("eng") || buildType.equals("userdebug")) ? "1" : "0");
        UDSReceiver receiver = new UDSReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only the airplane-mode action is added, so this registration delivers just that
        // broadcast to UDSReceiver.
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        registerReceiver(receiver, intentFilter);
        long elapsed = SystemClock.currentThreadTimeMillis() - startTime;
        Log.e("UDS: SmApplication", "Initialization took " + elapsed + "ms");
    }
}
