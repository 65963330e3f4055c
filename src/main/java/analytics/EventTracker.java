/*
 * Base class for trackers. The constructor captures the application context, the settings, the
 * shared SingleThreadExecutor and an EventSender. track turns a raw parameter map into EventData,
 * reading type from "t" and timestamp from "ts". It encodes the subclass's buildParams result,
 * derives the category, and hands the event to the sender.
 */
package analytics;

import android.content.Context;

import java.util.Map;

import config.SdkConfig;
import sender.EventSender;
import util.SdkUtils;

public abstract class EventTracker {

    public final Context context;
    public final SdkConfig settings;
    public final EventSender sender;
    public final SingleThreadExecutor handler;

    public EventTracker(Context context, SdkConfig settings) {
        // Keeps the application context, so a long-lived tracker does not hold on to the context
        // it was given.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.handler = SingleThreadExecutor.getInstance();
        this.sender = EventSender.create(context, settings);
    }

    /**
     * "ts" must hold a decimal string; a missing or non-numeric value makes Long.parseLong throw
     * before anything is sent.
     */
    public final void track(Map params) {
        EventData eventData = new EventData(
                (String) params.get("t"),
                Long.parseLong((String) params.get("ts")),
                SdkUtils.encodeParams(buildParams(params), 1),
                resolveCategory(params));
        sender.send(eventData);
    }

    public abstract Map buildParams(Map params);

    public abstract int getTrackerId(Map params);

    public static int resolveCategory(Map params) {
        String type = (String) params.get("t");
        // Type "dl" maps to category 1; any other type, including a missing one, maps to 2.
        int category = 2;
        if ("dl".equals(type)) {
            category = 1;
        }
        return category;
    }
}
