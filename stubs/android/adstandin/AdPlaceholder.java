// Shared by the ad networks' stand-ins: the placeholder ad view, load/fail rule, price parsing, timers and close control.
package adstandin;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each network's {@code Placeholder} extends this class, so its callers reach these static helpers (and
 * {@link #PLAY_MS}, {@link #NO_AD}) through it, and adds only its name, colour and base price.
 */
public class AdPlaceholder {
    public static final int NO_AD = 40001;
    /** How long a splash counts down or a video plays before it closes by itself. */
    public static final long PLAY_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern ECPM = Pattern.compile("(?i)ecpm\\D?(\\d+)");

    protected AdPlaceholder() {
    }

    /** A blank ad unit id, or one that contains "fail", gets no ad. */
    public static boolean fails(String unitId) {
        return unitId == null || unitId.trim().isEmpty() || unitId.toLowerCase(Locale.ROOT).contains("fail");
    }

    /** The number after "ecpm" in the ad unit id (e.g. "zy-ecpm500"), else the base price. */
    protected static int price(String unitId, int basePrice) {
        Matcher m = ECPM.matcher(unitId == null ? "" : unitId);
        return m.find() ? Integer.parseInt(m.group(1)) : basePrice;
    }

    public static void post(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    protected static void record(List<String> bidNotices, String name, String notice) {
        bidNotices.add(notice);
        Log.i(name, notice);
    }

    /** A solid block with the network's name: a tap runs onClick, the corner control runs onClose. */
    protected static FrameLayout view(String networkName, int color, Context context, String format, String closeLabel,
            Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(color);
        frame.setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        TextView name = new TextView(context);
        name.setText(networkName + " " + format + " ad");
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
    public static void whenShown(View view, Runnable task) {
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

    public static void showFullScreen(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
