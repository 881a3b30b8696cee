package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers. The window draws the system bar backgrounds itself; callers colour the
 * status (or navigation) bar background view found in the decor view, which exists only once the
 * window has been laid out, so the finders may return null.
 */
public class StatusBarHelper {

    /**
     * Call before super.onCreate: the window draws its own, transparent bar backgrounds.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void prepare(Activity activity) {
        setTransparent(activity);
    }

    public static void init(Activity activity) {
        setTransparent(activity);
    }

    public static void prepareWindow(Activity activity) {
        setTransparent(activity);
    }

    /**
     * dark true: dark icons and text on a light status bar (Android 6 and later).
     */
    public static void setLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkText(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static View getStatusBarView(View decor) {
        return decor.findViewById(android.R.id.statusBarBackground);
    }

    public static View findStatusBarView(View decor) {
        return getStatusBarView(decor);
    }

    public static View findNavigationBarView(View decor) {
        return decor.findViewById(android.R.id.navigationBarBackground);
    }

    /**
     * Widens the view's touch area by the given pixels once its parent is laid out.
     */
    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= top;
            rect.bottom += bottom;
            rect.left -= left;
            rect.right += right;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
