package start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.opera.max.global.sdk.modes.ModesClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import standin.ModesApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the modes service app stand-in (standin.ModesApp) in the running Robolectric app.
 */
public class ModesAppInstaller {
    public static final String PACKAGE = "com.opera.max.oem";
    public static final String SERVICE = "com.opera.max.global.sdk.modes.ModesService";
    /** An app uid, as the device gives an installed app. */
    public static final int UID = 10090;

    /**
     * Makes a new stand-in the service that bindService gives for the intent ModesClient binds ModesService
     * in com.opera.max.oem, com.opera.max and com.opera.max.global with, installs the package com.opera.max.oem (enabled, with
     * that service and its MainActivity) in the PackageManager, and returns the stand-in. It also drops
     * ModesClient's shared instance, so the app's next getInstance makes a client of this test's app,
     * and makes unbindService leave onServiceDisconnected uncalled, as Android does.
     */
    public static ModesApp install() {
        ModesClient.instance = null;
        ModesApp app = new ModesApp();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false);
        for (String pkg : new String[]{PACKAGE, "com.opera.max", "com.opera.max.global"}) {
            ComponentName component = new ComponentName(pkg, SERVICE);
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, app);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.enabled = true;
        info.applicationInfo.uid = UID;
        ShadowPackageManager pm = shadowOf(application.getPackageManager());
        pm.installPackage(info);
        pm.addServiceIfNotPresent(new ComponentName(PACKAGE, SERVICE));
        pm.addActivityIfNotPresent(new ComponentName(PACKAGE, "com.opera.max.ui.v2.MainActivity"));
        return app;
    }
}
