// Stand-in for Octopus's (ZY) SDK: the placeholder ad that every format loads and shows.
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ad unit id that is blank or contains "fail" gets no ad; one that contains "ecpm" and a number
 * (e.g. "zy-ecpm500") is priced at that number, any other at {@link #BASE_PRICE}.
 */
public final class Placeholder {
    public static final String NAME = "ZY Octopus";
    public static final int COLOR = 0xFF5E35B1;
    public static final int BASE_PRICE = 220;
    public static final int NO_AD = 40001;
    /** How long a splash counts down or a video plays before it closes by itself. */
    public static final long PLAY_MS = 5000;
    /** Win and loss notices the adapters sent, oldest first. */
    public static final List<String> bidNotices = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern ECPM = Pattern.compile("(?i)ecpm\\D?(\\d+)");

    private Placeholder() {
    }

    static boolean fails(String unitId) {
        return unitId == null || unitId.trim().isEmpty() || unitId.toLowerCase(Locale.ROOT).contains("fail");
    }

    static int price(String unitId) {
        Matcher m = ECPM.matcher(unitId == null ? "" : unitId);
        return m.find() ? Integer.parseInt(m.group(1)) : BASE_PRICE;
    }

    static void post(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    static void record(String notice) {
        bidNotices.add(notice);
        Log.i(NAME, notice);
    }

    /** A solid block with the network's name: a tap runs onClick, the corner control runs onClose. */
    static FrameLayout view(Context context, String format, String closeLabel, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(COLOR);
        frame.setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        TextView name = new TextView(context);
        name.setText(NAME + " " + format + " ad");
        name.setTextColor(Color.WHITE);
        name.setTextSize(18);
        frame.addView(name, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        if (onClick != null) {
            frame.setOnClickListener(v -> onClick.run());
        }
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText(closeLabel);
            close.setTextColor(Color.WHITE);
            close.setTextSize(16);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Runs the task once the view is on screen (attached to a window). */
    static void whenShown(View view, Runnable task) {
        if (view.isAttachedToWindow()) {
            task.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                task.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static void showFullScreen(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
