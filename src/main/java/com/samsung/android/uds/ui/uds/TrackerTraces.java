/*
 * Static helpers that open and close named asynchronous trace sections around tracker work on a
 * single-thread executor, plus one that puts UDSService in the foreground. Each begin method must
 * be matched by the end method of the same name, because a section is closed only by the same name
 * and cookie pair.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.os.Trace;

public abstract class TrackerTraces {
    public static void beginConstructorTrace() {
        Trace.beginAsyncSection("Tracker Constructor SingleThreadExecutor", -757204973);
    }

    public static void beginSendLogTrace() {
        Trace.beginAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569);
    }

    public static void beginSettingPrefTrace() {
        Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429);
    }

    public static void endConstructorTrace() {
        Trace.endAsyncSection("Tracker Constructor SingleThreadExecutor", -757204973);
    }

    public static void endSendLogTrace() {
        Trace.endAsyncSection("Tracker SendLog SingleThreadExecutor", 1468411569);
    }

    public static void endSettingPrefTrace() {
        Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429);
    }

    public static void startForeground(UDSService udsService, Notification notification) {
        // The notification is posted under a fixed id, so a later call with the same id replaces
        // it rather than adding a second one.
        udsService.startForeground(74565, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
