/*
 * Reads a package's installed version name and code from the PackageManager, logging and
 * substituting "unknown" or 0 when the package is not installed.
 */
package uds.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.uds.aboutpage.AboutActivity;
import com.samsung.android.util.SemLog;

public abstract class AppVersionUtils {
    public static String getVersionName(AboutActivity context, String packageName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SemLog.e("UDS: AppManagerUtils", e.toString());
            versionName = "unknown";
        }
        return versionName;
    }

    public static int getVersionCode(Context context, String packageName) {
        Integer versionCode = Integer.valueOf(0);
        try {
            // The long version code is narrowed by intValue, keeping only its low 32 bits;
            // getLongVersionCode needs API 28 or later.
            return Long.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode()).intValue();
        } catch (PackageManager.NameNotFoundException e) {
            SemLog.e("UDS: AppManagerUtils", e.toString());
            return versionCode;
        }
    }
}
