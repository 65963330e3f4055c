/*
 * Sends broadcasts to UDSReceiver and checks how it reacts: the UDS flags it stores and restores,
 * the services and activities it starts, the notifications and alarms it posts or cancels, and the
 * broadcasts and provider rows it writes. Boot, power save, airplane mode, SIM removal and
 * shutdown save or restore the UDS state. The app's own actions, all under ACTION, toggle UDS,
 * show the EULA or enable dialog, and handle notification buttons, which act after one second.
 * Screen off and on schedule and cancel a freeze alarm, and the alarm sends the packages to
 * freeze. setUp resets a ready SIM and two static fields, and tearDown turns the UDS feature
 * property back on. Most broadcasts go through send, which addresses them to this package and
 * idles the main looper so the receiver has run before the asserts.
 */
package com.samsung.android.uds.ui.uds;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.uds.ui.uds.uploadcompression.CompressedUploadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.resources.StringIds;
import standin.DeviceNetwork;
import start.DeviceNetworkInstaller;
import uds.provider.PackageColumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSReceiverTest {
    /**
     * Prefix of the receiver's own action names; each test appends the action it wants.
     */
    private static final String ACTION = "com.samsung.android.uds.app.uds.intent.";

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("gsm.sim.state", "READY");
        // Both fields are static, so they are reset here to keep values from an earlier test out
        // of this one.
        ReflectionHelpers.setStaticField(UDSService.class, "isRunning", false);
        ReflectionHelpers.setStaticField(UDSReceiver.class, "mLastSimRemovedTime", 0L);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        // Puts the UDS feature property back after the test that clears it, so later tests run
        // with the feature on.
        System.setProperty("ind.uds", "1");
    }

    private void send(Intent intent) {
        // Addressing the broadcast to this package lets the manifest receiver get it; idling runs
        // the receiver before the caller asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        send(new Intent(action));
    }

    private boolean startedService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Consumes one started-service entry per call, so a second call sees only starts that came
        // later.
        return started != null && UDSService.class.getName().equals(started.getComponent().getClassName());
    }

    private String startedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private int system(String name) {
        // -1 when the key is absent, so an unset value is not mistaken for 0.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    @Test
    public void bootStartsServiceWhenUdsIsOnAndForcesItOffInAirplaneMode() {
        UDSUtils.setUDSEnabled(app, true);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(startedService());

        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 1);
        // With airplane mode now on, the lazy boot broadcast turns UDS off and starts no service.
        send("com.samsung.intent.action.LAZY_BOOT_COMPLETE");
        assertFalse(startedService());
        assertFalse(UDSUtils.isUDSEnabled(app));
    }

    @Test
    public void bootRestoresUdsOffForPowerSave() {
        UDSUtils.setUDSEnabled(app, false);
        // UDS is off but was on before power save, so boot turns it back on and starts the
        // service.
        UDSUtils.setUDSEnabledBeforePowerSaveMode(app, true);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(UDSUtils.isUDSEnabled(app));
        assertTrue(startedService());
    }

    @Test
    public void firstBootShowsEnableNotificationOnce() {
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(notifications.getNotification(1001));
        assertEquals(app.getString(StringIds.enable_uds_notification_title),
                notifications.getNotification(1001).extras.getString("android.title"));
        // The first boot also writes udsState as 0.
        assertEquals(0, system("udsState"));

        app.getSystemService(NotificationManager.class).cancelAll();
        // After the notification is cancelled, a second boot does not post it again.
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(notifications.getNotification(1001));
    }

    @Test
    public void udsChangedStartsServiceOnceEulaIsAgreedAndOpensEulaBefore() {
        send(new Intent(ACTION + "action_uds_changed").putExtra("isUDSEnabled", true));
        // Without the EULA agreed, the request to turn UDS on opens the EULA screen and starts no
        // service.
        assertEquals(UDSEulaActivity.class.getName(), startedActivity());
        assertFalse(startedService());

        UDSUtils.setEulaAgreed(app);
        send(new Intent(ACTION + "action_uds_changed").putExtra("isUDSEnabled", true));
        assertTrue(startedService());
        assertTrue(UDSUtils.isUDSEnabled(app));

        send(new Intent(ACTION + "action_uds_changed").putExtra("isUDSEnabled", false));
        assertFalse(UDSUtils.isUDSEnabled(app));
        // With no isUDSEnabled extra, the request reads as off.
        send(new Intent(ACTION + "action_uds_changed"));
        assertFalse(UDSUtils.isUDSEnabled(app));
    }

    @Test
    public void otherActionsNeedTheUdsFeature() {
        System.clearProperty("ind.uds"); // SmApplication turns the feature on at start
        UDSUtils.setEulaAgreed(app);
        send(new Intent(ACTION + "action_uds_changed").putExtra("isUDSEnabled", true));
        // With the feature property cleared, even an agreed EULA does not let the request turn UDS
        // on.
        assertFalse(UDSUtils.isUDSEnabled(app));
    }

    @Test
    public void screenOffSchedulesFreezeAlarmAndScreenOnCancelsIt() {
        DeviceNetworkInstaller.install();
        UDSUtils.setUDSEnabled(app, true);
        // Screen on and off are only delivered to receivers registered at run time, so the service
        // is created to register them.
        ServiceController<UDSService> service = Robolectric.buildService(UDSService.class).create();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        // Sent without a package, since the receiver for screen events is the one registered at
        // run time rather than the manifest receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The freeze alarm must fire more than four minutes after the screen goes off.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 4 * 60 * 1000);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen on cancels the pending alarm and starts the service.
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(startedService());
        service.destroy();
    }

    @Test
    public void freezeAlarmFreezesOnlyAppsOutsideAllowedListAndExemptions() {
        // Makes com.example.ime the default input method, which exempts it from freezing.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", "com.example.ime/.Ime");
        InstalledApps.add("com.example.allowed", "Allowed", 10101, 0, true);
        InstalledApps.add("com.example.other", "Other", 10102, 0, true);
        // Only this app carries FLAG_SYSTEM.
        InstalledApps.add("com.example.system", "System", 10103, ApplicationInfo.FLAG_SYSTEM, true);
        InstalledApps.add("com.example.ime", "Ime", 10104, 0, true);
        UDSUtils.setUDSEnabled(app, true);
        UDSUtils.saveAllowedAppsList(app, Arrays.asList("com.example.allowed"));

        send("com.samsung.android.uds.app.uds.alarm.action_freeze_apps");

        Intent freeze = null;
        // Keeps the last freeze broadcast sent, in case more than one was sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.server.am.MARS_TRIGGER_UDS_POLICY".equals(sent.getAction())) {
                freeze = sent;
            }
        }
        assertNotNull(freeze);
        // Of the four apps, only the one that is neither allowed, a system app nor the input
        // method must be listed.
        List<String> frozen = freeze.getStringArrayListExtra("PACKAGE_NAME");
        assertTrue(frozen.contains("com.example.other"));
        assertFalse(frozen.contains("com.example.allowed"));
        assertFalse(frozen.contains("com.example.system"));
        assertFalse(frozen.contains("com.example.ime"));
    }

    @Test
    public void notificationButtonsActAfterOneSecond() {
        UDSUtils.setUDSEnabled(app, true);
        send(ACTION + "action_notification_disableButton_clicked");
        // One second has not passed yet, so UDS is still on; after the idle it is off.
        assertTrue(UDSUtils.isUDSEnabled(app));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(UDSUtils.isUDSEnabled(app));

        send(ACTION + "action_notification_view_details");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("com.opera.max.ui.v2.MainActivity", details.getComponent().getClassName());
        // Details opens the modes app's main screen with daily.mobile as its destination.
        assertEquals("daily.mobile", details.getStringExtra("com.opera.max.global.extra.destination"));
    }

    @Test
    public void fileDownloadNotificationAndItsDoNotShowAgain() {
        send(ACTION + "action_show_file_download_notification");
        assertNotNull(notifications.getNotification(1002));
        // The notification's first action is the do-not-show-again button.
        assertEquals(app.getString(StringIds.do_not_show_again),
                notifications.getNotification(1002).actions[0].title.toString());

        send(ACTION + "download_action_notification_disableButton_clicked");
        // The flag is stored at once, while the notification goes away only after one second.
        assertTrue(UDSUtils.isDownloadNotiDisable(app));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(notifications.getNotification(1002));

        send(ACTION + "action_show_file_download_notification");
        // Once disabled, the download notification is not shown again.
        assertNull(notifications.getNotification(1002));
    }

    @Test
    public void roamingStartShowsNotificationAndItsDoNotShowAgain() {
        NetworkInfo roaming = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A connected mobile network marked as roaming; the connectivity broadcast makes the
        // receiver read it.
        roaming.setRoaming(true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(roaming);

        send(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNotNull(notifications.getNotification(1003));
        // The receiver also records that the device is roaming.
        assertTrue(UDSUtils.isRoamingState(app));

        send(ACTION + "roaming_action_notification_disableButton_clicked");
        assertTrue(UDSUtils.isRoamingNotiDisable(app));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(notifications.getNotification(1003));
    }

    @Test
    public void themeApplyStartsServiceWhileUdsIsOn() {
        UDSUtils.setUDSEnabled(app, true);
        send("com.samsung.android.theme.themecenter.THEME_APPLY");
        assertTrue(startedService());
    }

    @Test
    public void showEulaDialogChecksAirplaneModeAndSimFirst() {
        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 1);
        // With airplane mode on, the request is refused with the flight-mode toast.
        send(ACTION + "action_show_uds_eula_dialog");
        assertEquals(app.getString(StringIds.toast_flight_mode_enabled), ShadowToast.getTextOfLatestToast());

        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 0);
        ShadowSystemProperties.override("gsm.sim.state", "ABSENT");
        send(ACTION + "action_show_uds_eula_dialog");
        assertEquals(app.getString(StringIds.uds_insert_sim_to_use_uds), ShadowToast.getTextOfLatestToast());
        // Without a SIM, the request is refused and no screen opens.
        assertNull(startedActivity());

        ShadowSystemProperties.override("gsm.sim.state", "READY");
        send(ACTION + "action_show_uds_eula_dialog");
        assertEquals(UDSEulaActivity.class.getName(), startedActivity());
        UDSUtils.setEulaAgreed(app);
        send(ACTION + "action_show_uds_eula_dialog");
        // The same request opens the EULA screen before the agreement and the enable dialog after
        // it.
        assertEquals(UDSEulaDialogActivity.class.getName(), startedActivity());
    }

    @Test
    public void airplaneModeTurnsUdsOffAndBackOn() {
        UDSUtils.setEulaAgreed(app);
        UDSUtils.setUDSEnabled(app, true);
        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 1);
        send(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        assertFalse(UDSUtils.isUDSEnabled(app));
        // Airplane mode on stores that UDS was on; turning it off restores UDS, clears that record
        // and starts the service.
        assertTrue(UDSUtils.isUDSEnabledBeforeAirplaneMode(app));

        Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 0);
        send(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        assertTrue(UDSUtils.isUDSEnabled(app));
        assertFalse(UDSUtils.isUDSEnabledBeforeAirplaneMode(app));
        assertTrue(startedService());
    }

    @Test
    public void shutdownRemembersUdsState() {
        UDSUtils.setUDSEnabled(app, true);
        send(Intent.ACTION_SHUTDOWN);
        // Shutdown reuses the record kept for SIM removal, so UDS can be restored later.
        assertTrue(UDSUtils.isUDSEnabledBeforeSimRemoved(app));
    }

    @Test
    public void simRemovalTurnsUdsOffAndInsertionTurnsItBackOn() {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // removals are handled once per 5 s of uptime
        UDSUtils.setUDSEnabled(app, true);
        ShadowSystemProperties.override("gsm.sim.state", "ABSENT");
        send("android.intent.action.SIM_STATE_CHANGED");
        assertFalse(UDSUtils.isUDSEnabled(app));
        assertTrue(UDSUtils.isUDSEnabledBeforeSimRemoved(app));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // a later broadcast while the SIM is still out
        send("android.intent.action.SIM_STATE_CHANGED");
        // A later broadcast while the SIM is still out must not overwrite the stored on state with
        // off.
        assertTrue(UDSUtils.isUDSEnabledBeforeSimRemoved(app));

        ShadowSystemProperties.override("gsm.sim.state", "READY");
        send("android.intent.action.SIM_STATE_CHANGED");
        assertTrue(UDSUtils.isUDSEnabled(app));
        assertFalse(UDSUtils.isUDSEnabledBeforeSimRemoved(app));
        // Putting the SIM back restores UDS, clears the stored state and starts the service.
        assertTrue(startedService());
    }

    @Test
    public void disabledModesAppDisablesCompressedUpload() {
        PackageInfo opera = new PackageInfo();
        opera.packageName = "com.opera.max.oem";
        opera.applicationInfo = new ApplicationInfo();
        opera.applicationInfo.packageName = opera.packageName;
        shadowOf(app.getPackageManager()).installPackage(opera);
        // The modes app is installed and then disabled, while the upload component is enabled
        // first so that its switch to disabled can be seen.
        app.getPackageManager().setApplicationEnabledSetting(opera.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        ComponentName upload = new ComponentName(app, CompressedUploadActivity.class);
        app.getPackageManager().setComponentEnabledSetting(upload, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);

        // addressed to the receiver: Robolectric matches no implicit broadcast with a package: URI
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.opera.max.oem"))
                .setClassName(app, UDSReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(upload));
    }

    @Test
    public void dataSubscriptionChangeClosesSessionRowAndStartsNewOne() {
        DeviceNetwork net = DeviceNetworkInstaller.install();
        // Two phone slots, so the data subscription can change between them.
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        UDSUtils.setUDSEnabled(app, true);
        UDSUtils.saveUDSServiceStartTime(app, 1_000L);
        UDSUtils.saveDataUsedBeforeStartingUDS(app, 4_000_000L);
        // The session started at 1,000 with 4,000,000 bytes used before UDS; total usage is now
        // 6,500,000.
        net.setTotalUsage(6_500_000);

        send("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS");

        try (Cursor rows = app.getContentResolver().query(PackageColumns.packageUri, null, null, null, null)) {
            // The change closes the session as one row: its start time stays 1,000 and its
            // background use is 6,500,000 - 4,000,000 = 2,500,000.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(1_000L, rows.getLong(rows.getColumnIndex("start_time")));
            assertEquals(2_500_000L, rows.getLong(rows.getColumnIndex("bg_data_consumed")));
        }
        // A new session starts after the old one, with 6,500,000 bytes as its new baseline.
        assertTrue(UDSUtils.getUDSServiceStartTime(app) > 1_000L);
        assertEquals(6_500_000L, (long) UDSUtils.getDataUsedBeforeStartingUDS(app));
    }
}
