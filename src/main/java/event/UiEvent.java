package event;

/**
 * One state of the About page's update check: the status name and, when completed, the result code.
 */
public final class UiEvent {
    public final String status;
    public final String result;

    public UiEvent(String status, String result) {
        this.status = status;
        this.result = result;
    }
}
