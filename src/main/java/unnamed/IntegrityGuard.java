/*
 * Starts a delay gate of random length, between 5 and 30 minutes, the first time recordAndReport
 * runs, and forwards only the first event to EventLogger. isActive and isExpired tell callers
 * whether that clock is running and whether it has run out. Time is measured with
 * SystemClock.elapsedRealtime, which keeps counting through deep sleep.
 */
package unnamed;

import android.os.SystemClock;

import java.security.SecureRandom;

public final class IntegrityGuard {

    private static final long MIN_DELAY_MS = 5 * 60 * 1000;
    private static final long MAX_DELAY_MS = 30 * 60 * 1000;
    private static volatile boolean reported;
    /**
     * The delay is drawn once when the class is initialised, so it stays fixed for the process.
     */
    private static final DelayGate gate = new DelayGate(randomDelayMs());

    private IntegrityGuard() {}

    private static long randomDelayMs() {
        double ratio = new SecureRandom().nextDouble();
        // nextDouble lies in [0, 1), so the delay is at least 300000 ms and below 1800000 ms. A
        // ratio of 0.5 gives 1050000 ms.
        return MIN_DELAY_MS + (long) (ratio * (MAX_DELAY_MS - MIN_DELAY_MS));
    }

    public static void recordAndReport(String eventType, String detail) {
        gate.start(SystemClock.elapsedRealtime());
        if (!reported) {
            reported = true;
            EventLogger.report(eventType, detail);
        }
    }

    public static boolean isActive() {
        return gate.isStarted();
    }

    public static boolean isExpired() {
        return gate.isExpired(SystemClock.elapsedRealtime());
    }

    public static long getIntervalMs() {
        return gate.getIntervalMs();
    }

    public static void reset() {
        // Nothing to reset.
    }
}
