package unnamed;

/**
 * Another name for AnalyticsEvents.
 */
public class EventTracker extends AnalyticsEvents {
}
