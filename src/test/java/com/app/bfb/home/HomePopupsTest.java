/*
 * Checks the two start-up popups on the home screen: the version update prompt and the transfer
 * guide queued behind it. Each test starts the app through HomeBase, waits for the prompt, acts on
 * one of its controls and then runs the app a little so the queued guide can appear or stay away.
 * Whether the guide was seen is kept in AppSettings as a version code, so the last test starts the
 * app twice to see that a stored code keeps the guide from showing again.
 */
package com.app.bfb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.start_up.widget.dialog.HomeTransferGuideDialog;
import com.app.bfb.start_up.widget.dialog.UpdateDialog;

import org.junit.Test;

import unnamed.AppSettings;

public class HomePopupsTest extends HomeBase {

    /**
     * Casts the found view to TextView, so an id missing from the dialog fails with a
     * NullPointerException rather than an assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls with a limit of 5000 until an UpdateDialog is up, then looks it up once more to return
     * it.
     */
    private static UpdateDialog updatePrompt() {
        until(() -> showing(UpdateDialog.class) != null, 5000);
        return showing(UpdateDialog.class);
    }

    @Test
    public void newerVersionShowsUpdateAndCancelLetsTheQueuedGuideShow() {
        startApp();
        UpdateDialog update = updatePrompt();
        // Joins four labels with spaces so one assertion covers the new version, the installed
        // version and both button texts.
        assertEquals("1.5.3 1.5.2 以后再说 立即更新", text(update, R.id.versions) + " " + text(update, R.id.current_versions)
                + " " + text(update, R.id.cancel) + " " + text(update, R.id.confirm));
        RecyclerView notes = update.findViewById(R.id.recyclerView);
        assertEquals(2, notes.getAdapter().getItemCount());
        assertEquals("邀请海报支持小程序码", ((TextView) notes.getChildAt(0)).getText().toString());
        // While the update prompt is up, the guide is held back.
        assertNull(showing(HomeTransferGuideDialog.class));

        tap(update.findViewById(R.id.cancel));
        assertFalse(update.isShowing());
        run(200);
        assertNotNull(showing(HomeTransferGuideDialog.class));
    }

    @Test
    public void confirmOpensTheDownloadPage() {
        startApp();
        UpdateDialog update = updatePrompt();
        while (nextStarted() != null) ;
        tap(update.findViewById(R.id.confirm));
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:" + server.port() + "/", page.getDataString());
        assertFalse(update.isShowing());
        // The guide appears only after the app runs on a little past the dismissal.
        run(200);
        assertNotNull(showing(HomeTransferGuideDialog.class));
    }

    @Test
    public void closingThePromptWithItsXLetsTheQueuedGuideShow() {
        startApp();
        tap(updatePrompt().findViewById(R.id.iv_close));
        run(200);
        assertNotNull(showing(HomeTransferGuideDialog.class));
    }

    @Test
    public void forcedUpdateKeepsTheDialog() {
        MainActivity main = startApp();
        tap(updatePrompt().findViewById(R.id.cancel));
        run(200);
        // Closes the guide so the forced dialog built below is the only one under test.
        showing(HomeTransferGuideDialog.class).dismiss();
        VersionsInfo info = new VersionsInfo();
        info.version = "2.0.0";
        // An isup of "1" makes the update forced.
        info.isup = "1";
        UpdateDialog forced = new UpdateDialog(main, info);
        forced.show();
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.iv_close).getVisibility());
        // Tapping the hidden cancel button still leaves the dialog showing.
        tap(forced.findViewById(R.id.cancel));
        assertTrue(forced.isShowing());
    }

    @Test
    public void guideShowsOnceAndATapStoresItsVersionCode() {
        // The version request fails once with 500, so no update prompt comes and the guide shows
        // straight away.
        server.failNext("/app/v1/version", 500, "busy");
        startApp();
        until(() -> showing(HomeTransferGuideDialog.class) != null, 5000);
        HomeTransferGuideDialog guide = showing(HomeTransferGuideDialog.class);
        assertNull(showing(UpdateDialog.class));
        tap(guide.findViewById(R.id.cc_pop_container));
        assertFalse(guide.isShowing());
        assertEquals(152, AppSettings.getShowHomeTransferDialogVersionCode());

        // Only the next version request was failed, so the second start gets a normal answer and
        // shows the prompt; after it is cancelled and the app runs 500, the stored code keeps the
        // guide hidden.
        startApp();
        tap(updatePrompt().findViewById(R.id.cancel));
        run(500);
        assertNull(showing(HomeTransferGuideDialog.class));
    }
}
