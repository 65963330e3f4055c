// Replacement for the analytics SDK's log sender (outside code): queues each record in the SDK's log
// database and hands the queue, oldest first, to its route; a record leaves the queue once delivered.
// The default route posts it to the analytics server (URL: system property "uds.analytics.server.url").
package sender;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import analytics.LogType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import analytics.EventData;
import config.SdkConfig;
import sdkdb.LogDbHelper;
import uds.util.AnalyticsTask;
import util.SdkUtils;

public class EventSender {
    public static final String DEFAULT_URL = "https://dc.di.atlas.samsung.com/uploadLog";

    /** Returns true once the record is delivered; false keeps it (and those after it) queued. */
    public interface Route {
        boolean deliver(EventData data);
    }

    private final AnalyticsTask store;
    public Route route = EventSender::post;

    private EventSender(Context context) {
        store = new AnalyticsTask(context);
    }

    public static EventSender create(Context context, SdkConfig settings) {
        return new EventSender(context.getApplicationContext());
    }

    public synchronized void send(EventData data) {
        store.insertLog(data);
        flush();
    }

    public synchronized void flush() {
        SQLiteDatabase db = ((LogDbHelper) store.data).getWritableDatabase();
        for (Object queued : store.queryLogs("SELECT * FROM logs_v2 ORDER BY _id")) {
            EventData data = (EventData) queued;
            if (!route.deliver(data)) {
                return;
            }
            db.delete("logs_v2", "_id = ?", new String[] {data.type});
        }
    }

    static boolean post(EventData data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("uds.analytics.server.url", DEFAULT_URL)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            connection.setRequestProperty("X-Log-Type", LogType.of(data.category));
            connection.setRequestProperty("X-Timestamp", String.valueOf(data.timestamp));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(data.params).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2;
        } catch (IOException e) {
            SdkUtils.logError("Failure to send Logs : " + e);
            return false;
        }
    }
}
