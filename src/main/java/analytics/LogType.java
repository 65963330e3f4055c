package analytics;

/**
 * The analytics log type names.
 */
public final class LogType {
    /** Category 1 is a device log ("dvc"); any other is a UI log ("uix"). */
    public static String of(int category) {
        return category == 1 ? "dvc" : "uix";
    }
}
