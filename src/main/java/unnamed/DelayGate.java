/*
 * Tracks a one-shot countdown: the first start call fixes the start time, and isExpired reports
 * true once the interval has passed since then. Zero marks the gate as unstarted, so a start time
 * of exactly 0 counts as not started.
 */
package unnamed;

public final class DelayGate {

    private static final long UNSET = 0L;
    private final long intervalMillis;
    private volatile long startTime = UNSET;

    public DelayGate(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void start(long currentTimeMillis) {
        if (startTime == UNSET) {
            startTime = currentTimeMillis;
        }
    }

    public boolean isStarted() {
        return startTime != UNSET;
    }

    public boolean isExpired(long currentTimeMillis) {
        // With a start of 1000 and an interval of 300000, the gate counts as expired at time
        // 301000 or later.
        return startTime != UNSET && (currentTimeMillis - startTime) >= intervalMillis;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getIntervalMs() {
        return intervalMillis;
    }
}
