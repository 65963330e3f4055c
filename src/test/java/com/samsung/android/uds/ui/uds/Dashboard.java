package com.samsung.android.uds.ui.uds;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.DeviceNetwork;
import standin.ModesApp;
import start.DeviceNetworkInstaller;
import start.ModesAppInstaller;
import uds.provider.PackageColumns;

import static org.robolectric.Shadows.shadowOf;

/** What the dashboard tests share: the device as the app finds it, and the launch. */
final class Dashboard {
    final Application app = RuntimeEnvironment.getApplication();
    final ModesApp modes = ModesAppInstaller.install();
    final DeviceNetwork net = DeviceNetworkInstaller.install();

    /** A device with a SIM and the modes app; consent and usage access as given. */
    Dashboard(boolean consent, boolean usageAccess) {
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        // The provider's database helper is a static singleton that outlives a test.
        app.getContentResolver().delete(PackageColumns.packageUri, null, null);
        UDSUtils.setUserConsentDialogShown(app, consent ? 1 : 0);
        setUsageAccess(usageAccess);
    }

    /** The app op GET_USAGE_STATS, as Settings' usage-access screen sets it. */
    void setUsageAccess(boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    /** Starts UDSActivity as the launcher does. */
    ActivityController<UDSActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, UDSActivity.class);
        ActivityController<UDSActivity> controller = Robolectric.buildActivity(UDSActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** A session row of data used with UDS on, as UDSService writes it, inside this cycle. */
    void usedWithUds(long bytes) {
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put("start_time", now - 60 * 60 * 1000L);
        row.put("end_time", now - 60 * 1000L);
        row.put("bg_data_consumed", bytes);
        app.getContentResolver().insert(PackageColumns.packageUri, row);
    }

    /** An installed app with the given label and a plain icon. */
    void installApp(String packageName, String label) {
        InstalledApps.add(packageName, label, 0, 0, true);
    }
}
