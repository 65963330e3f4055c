// Part of the analytics stand-ins (AnalyticsServer, DiagnosticsAgent): one record as a host received it.
package standin;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsRecord {
    /** The SDK's tracking id (agent only), the log type ("uix" or "dvc"), its time and the payload as sent. */
    public final String trackingId;
    public final String logType;
    public final long timestamp;
    public final String payload;

    public AnalyticsRecord(String trackingId, String logType, long timestamp, String payload) {
        this.trackingId = trackingId;
        this.logType = logType;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    /** The payload's top-level pairs: separated by \u0002, key and value by \u0003. */
    public Map<String, String> fields() {
        Map<String, String> fields = new HashMap<>();
        for (String pair : payload.split("\u0002")) {
            String[] keyValue = pair.split("\u0003", 2);
            if (keyValue.length == 2) {
                fields.put(keyValue[0], keyValue[1]);
            }
        }
        return fields;
    }

    @Override
    public String toString() {
        return logType + "@" + timestamp + " " + fields();
    }
}
