package unnamed;

/**
 * Ad events reported to the backend.
 */
public class AdEvents {
    public enum AdEventType {
        SUCCESS, FAILED, ON_CLOSE, ON_CLICKED, ON_REWARDED
    }
}
