/*
 * Counts down on a text view against an absolute end time taken from SystemClock.elapsedRealtime,
 * re-posting a tick until that time passes and then restoring the normal text. Both start and
 * resume go through run. It records the end time and, with keep-on-close, stores it by key in a
 * static map shared by every instance in the process. It also disables the view unless clicks are
 * allowed, then ticks at once.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * "Get code" text that counts down after a send. With keep-on-close the end time is kept per key,
 * so another screen (or this one reopened) resumes the same countdown with that key.
 */
public class CountDownTextView extends TextView {
    private static final int COUNT = 60;
    /**
     * In memory only, so kept countdowns survive moving between screens but not the end of the
     * process.
     */
    private static final Map<String, Long> KEPT_END_TIMES = new HashMap<>();

    private String normalText;
    private String prefix = "";
    private String suffix = "";
    private boolean keepOnClose;
    private boolean clickableDuringCountDown;
    private boolean formatTime;
    private TimeUnit unit = TimeUnit.SECONDS;
    private String key;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                stop();
                return;
            }
            long unitMillis = unit.toMillis(1);
            // Rounds up so the last partial unit still shows as 1. In seconds, 59,001 ms left
            // gives 60 and 1 ms left gives 1.
            long count = (left + unitMillis - 1) / unitMillis;
            // The formatted form shows the count as mm:ss: 75 seconds gives 01:15, and a count of
            // 5 with unit MINUTES gives 05:00.
            setText(prefix + (formatTime ? format(unit.toSeconds(count)) : String.valueOf(count)) + suffix);
            // Never waits past the end, so the last tick lands on or after it and calls stop.
            postDelayed(this, Math.min(unitMillis, left));
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String text) {
        normalText = text;
        // endTime 0 means idle, so the normal text replaces the display only when no countdown is
        // running.
        if (endTime == 0) setText(text);
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        return this;
    }

    public CountDownTextView setKeepCountDownOnClose(boolean keep) {
        keepOnClose = keep;
        return this;
    }

    public CountDownTextView setKeepAfterClose(boolean keep) {
        return setKeepCountDownOnClose(keep);
    }

    public CountDownTextView setCountDownClickable(boolean clickable) {
        clickableDuringCountDown = clickable;
        return this;
    }

    public CountDownTextView setClickableDuringCountDown(boolean clickable) {
        return setCountDownClickable(clickable);
    }

    public CountDownTextView setShowFormatTime(boolean format) {
        formatTime = format;
        return this;
    }

    public CountDownTextView setFormatTime(boolean format) {
        return setShowFormatTime(format);
    }

    public CountDownTextView setIntervalUnit(TimeUnit unit) {
        this.unit = unit;
        return this;
    }

    public CountDownTextView startCountDown(String key) {
        // COUNT is in the chosen unit: 60 seconds by default, or 60 minutes with MINUTES.
        run(key, SystemClock.elapsedRealtime() + unit.toMillis(COUNT));
        return this;
    }

    /**
     * Resumes the kept countdown of this key if it is still running; otherwise nothing changes.
     */
    public CountDownTextView resumeCountDown(String key) {
        Long end = KEPT_END_TIMES.get(key);
        if (end != null && end > SystemClock.elapsedRealtime()) {
            run(key, end);
        }
        return this;
    }

    public CountDownTextView restoreCountDown(String key) {
        return resumeCountDown(key);
    }

    private void run(String key, long end) {
        // Drops any pending tick so that a restart does not run two tick chains.
        removeCallbacks(tick);
        this.key = key;
        endTime = end;
        if (keepOnClose) KEPT_END_TIMES.put(key, end);
        setEnabled(clickableDuringCountDown);
        tick.run();
    }

    private void stop() {
        removeCallbacks(tick);
        // Clears the kept entry whether or not keep-on-close was set, so a finished countdown
        // cannot be resumed.
        KEPT_END_TIMES.remove(key);
        endTime = 0;
        setText(normalText);
        setEnabled(true);
    }

    private static String format(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only stops ticking. endTime and the kept entry remain, so a later resumeCountDown with
        // the same key picks up the same countdown.
        removeCallbacks(tick);
    }
}
