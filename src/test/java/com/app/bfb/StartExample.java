/*
 * Drives the app from SplashActivity through every activity it goes on to start, against an
 * in-process BackendServer, and prints and draws each screen it reaches. start() runs one loop per
 * activity: it runs the main looper, shows the screen, runs it further, accepts a showing
 * PrivacyContentDialog, then reads the next started intent, stops the current screen and builds
 * the next one. The loop ends when a screen starts nothing. run() advances the looper in steps
 * while real threads answer the network. show() lays out and draws a view tree, using collect()
 * for its texts, and the shot counter numbers the image files in the order the screens appear.
 */
package com.app.bfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import unnamed.AppFlags;
import unnamed.AppSettings;

/**
 * The start example (run with -Dtest=StartExample): the backend stand-in in-process, the app
 * pointed at it, the launcher built and the main looper run; each screen that opens is printed
 * (activity name, visible texts) and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /**
     * Counts the images written so far; show() increments it before naming a file, so names sort
     * in the order the screens were shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // server.port() gives the port the server listens on, and both the API base URL and the H5
        // host below are built from it.
        BackendServer server = BackendServer.start(0);
        try {
            // These settings must be in place before the splash is built, so that the app's first
            // requests already go to this server; the base URL carries no scheme of its own, which
            // setTestScheme gives.
            AppFlags.debugEnabled = true;
            AppSettings.setBaseUrl("127.0.0.1:" + server.port());
            AppSettings.setWebHost("http://127.0.0.1:" + server.port());
            AppSettings.setTestScheme("http");

            // setup() takes the activity through create, start and resume and makes it visible, so
            // its first screen exists before the loop reads it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            while (controller != null) {
                Activity activity = controller.get();
                // Shots are taken after 2 s of app time, and 4 s more then run, so that steps the
                // screen posts with a delay happen before the next intent is read.
                run(2000);
                show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                run(4000);
                // The latest dialog may belong to an earlier screen, so it is only acted on while
                // it is still showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof PrivacyContentDialog && dialog.isShowing()) {
                    show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                    dialog.findViewById(R.id.tv_confirm).performClick();
                    run(500);
                }
                // getNextStartedActivity removes the intent it returns, so it is read once here;
                // null ends the loop.
                Intent next = shadowOf(activity).getNextStartedActivity();
                controller.pause().stop();
                // Only a screen that finished itself is destroyed; any other is left stopped, like
                // one kept on the back stack.
                if (activity.isFinishing()) {
                    controller.destroy();
                }
                // The next activity class is loaded from the intent's component name, and the
                // intent is passed along so that the screen sees its extras.
                controller = next == null ? null
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            }
        } finally {
            // Stops the server even when a screen or a file write throws.
            server.stop();
        }
    }

    /** Lets the main looper run for ms of app time while the network answers on real threads. */
    private static void run(long ms) throws InterruptedException {
        // Each 100 ms step of looper time sleeps 50 ms of real time; for example, run(2000) makes
        // 20 steps, about 1 s of wall time.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[screen] " + name + ": " + String.join(" | ", texts));
        // A view not yet laid out reports width 0 and is drawn at 1080 by 1920; width and height
        // are each checked on their own.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        // Measuring and layout happen only for a view of width 0, so a window that is already laid
        // out is drawn at its real size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third image, named "SplashActivity dialog", is written as
        // 03-SplashActivity-dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] written " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and line breaks are turned into spaces so that each screen
        // prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
