/*
 * Decides whether and how to check for a newer app build. isUpToDate compares the installed
 * version code with a stored market version, and shouldCheckUpdate limits checks to once a day
 * unless the last result code was "-1". buildUpdateCheckUrl assembles the query. Stored values
 * come from the SharedPreferences held in the data field of the AnalyticsTask singleton.
 */
package uds.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public final class StubUpdateChecker {

    /**
     * A flag file on external storage whose mere existence sets the pd query parameter to 1.
     */
    public static final String testFlagPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/go_to_andromeda.test";

    public static boolean isUpToDate(Context context, String packageName) {
        int currentVersion = AppVersionUtils.getVersionCode(context, packageName);
        AnalyticsTask pref = AnalyticsTask.getInstance(context);
        // For any other package the key is empty. When nothing is stored under it, the lookup
        // falls back to "0", which any version code of 0 or more satisfies.
        String versionKey = "com.samsung.android.uds".equals(packageName) ? "lastCheckedSMAppVersion" : "";
        int marketVersion = Integer.parseInt(((SharedPreferences) pref.data).getString(versionKey, "0"));
        Log.i("UDS: StubUpdateUtils", "current : " + currentVersion + ", market : " + marketVersion);
        return currentVersion >= marketVersion;
    }

    public static boolean shouldCheckUpdate(Context context) {
        AnalyticsTask pref = AnalyticsTask.getInstance(context);
        long lastCheckTime = ((SharedPreferences) pref.data).getLong("lastAppVersionUpdateCheckTime", 0);
        long now = System.currentTimeMillis();
        String appUpdateCheckResultCode = pref.getAppUpdateResultCode();

        long diffTime = now - lastCheckTime;
        long hours = diffTime / 1000 / 60 / 60;
        Log.d("UDS: StubUpdateUtils", "checkUpdate " + hours + " hours ago. last: "
                + DateFormat.getInstance().format(new Date(lastCheckTime)) + ", current: "
                + DateFormat.getInstance().format(new Date(now)));
        // Suppose the result code is "1", the default. A check 20 hours ago returns false, while
        // one 25 hours ago returns true, and any age with result "-1" also returns true. A last
        // time of 0 means never checked, so the difference is far above a day.
        if (diffTime < 1 * 24 * 60 * 60 * 1000L && !appUpdateCheckResultCode.equals("-1")) {
            Log.i("UDS: StubUpdateUtils", "don't check update");
            return false;
        } else {
            Log.i("UDS: StubUpdateUtils", "need checkUpdate");
            return true;
        }
    }

    public static String buildUpdateCheckUrl(Context context, String packageName) {
        final String BASE_URL = "https://vas.samsungapps.com/stub/stubUpdateCheck.as";
        // The setting uds.stub.update.url (a system property) points the check at another server.
        final Uri.Builder builder = Uri.parse(System.getProperty("uds.stub.update.url", BASE_URL)).buildUpon();
        builder.appendQueryParameter("appId", packageName)
                .appendQueryParameter("callerId", context.getPackageName())
                .appendQueryParameter("deviceId", Build.MODEL.replaceFirst("SAMSUNG-", ""))
                .appendQueryParameter("mcc", UdsUtils.getMcc(context))
                .appendQueryParameter("mnc", UdsUtils.getMnc(context))
                .appendQueryParameter("csc", UdsUtils.getSalesCode())
                .appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        String pd = "0";
        try {
            File flagFile = new File(testFlagPath);
            if (flagFile.exists()) {
                pd = "1";
            }
        } catch (Exception e) {
            SemLog.e("UDS: StubUpdateUtils", e.getMessage());
        }
        Log.d("UDS: StubUpdateUtils", "PD = " + pd);
        builder.appendQueryParameter("pd", pd);
        // The installed version code is sent last, and for a missing package it is 0.
        builder.appendQueryParameter("versionCode",
                String.valueOf(AppVersionUtils.getVersionCode(context, packageName)));
        return builder.toString();
    }
}
