/*
 * Registers a launcher app in Robolectric's ShadowPackageManager. It builds a PackageInfo with a
 * label, uid, flags and optional INTERNET grant, then sets a plain icon and a Main activity with a
 * MAIN/LAUNCHER filter, so launcher-intent queries list the package.
 */
package com.samsung.android.uds.ui.uds;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Installs launcher apps with a label, a plain icon and a uid in the test device's PackageManager. */
class InstalledApps {
    /** INTERNET is requested and granted, or not requested. */
    static void add(String packageName, String label, int uid, int flags, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        // With internet false, requestedPermissions and its flags stay null rather than empty
        // arrays.
        if (internet) {
            info.requestedPermissions = new String[]{android.Manifest.permission.INTERNET};
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // A flat ColorDrawable serves as the icon, so code that loads app icons gets a drawable.
        pm.setApplicationIcon(packageName, new ColorDrawable(0xff3e91ff));
        // The activity name is the package plus ".Main", for example org.example.chat.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this MAIN/LAUNCHER filter, queries for launcher activities would not return the
        // package.
        pm.addIntentFilterForActivity(main, filter);
    }
}
