/*
 * Mutable holder for one event, as EventTracker.track builds it before passing it to the sender:
 * event type, timestamp, encoded parameter string and category.
 */
package analytics;

public final class EventData {
    public long timestamp;
    public String params;
    public int category;
    public String type;

    /**
     * Leaves type as an empty string rather than null.
     */
    public EventData(long timestamp, String params, int category) {
        this("", timestamp, params, category);
    }

    public EventData(String type, long timestamp, String params, int category) {
        this.type = type;
        this.timestamp = timestamp;
        this.params = params;
        this.category = category;
    }

    public EventData() {
    }
}
