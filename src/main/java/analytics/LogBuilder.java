package analytics;

import java.util.HashMap;
import java.util.Map;

import util.SdkUtils;

/**
 * The analytics log builder: LogBuilder(1) and LogBuilder(false) build an event ("t" = "ev", screen "pn", event "en"),
 * LogBuilder(2) a setting record ("t" = "st", the pairs nested under "sti"). Every record gets "ts", now in epoch millis.
 */
public final class LogBuilder {
    private final int kind;
    private final Map<String, String> log = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();

    public LogBuilder(int kind) {
        this.kind = kind;
    }

    public LogBuilder(boolean setting) {
        this(setting ? 2 : 1);
    }

    public LogBuilder set(String key, String value) {
        (kind == 2 ? settings : log).put(key, value);
        return this;
    }

    public LogBuilder setEventName(String event) {
        log.put("en", event);
        return this;
    }

    public LogBuilder setScreenView(String screen) {
        log.put("pn", screen);
        return this;
    }

    public Map<String, String> build() {
        Map<String, String> result = new HashMap<>(log);
        if (kind == 2) {
            result.put("t", "st");
            result.put("sti", SdkUtils.makeDelimitedString(settings, 2));
        } else {
            result.put("t", "ev");
        }
        result.put("ts", String.valueOf(System.currentTimeMillis()));
        return result;
    }
}
