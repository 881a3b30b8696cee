package unnamed;

public final class EventLogger {

    private EventLogger() {}

    public static void report(String eventType, String note) {
        // Reporting is disabled; events are discarded.
    }
}
