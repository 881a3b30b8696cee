/*
 * Exercises the invite screen against the test backend: the poster carousel and its on-disk cache,
 * sharing and saving posters, copying the invite text, the official-account and mini-program
 * posters, the rule pages, the big-image browser, and what happens when the invite data or the
 * poster directory fails. launch stores the size of the server's request log in seen, so
 * requests() and awaitRequest look only at calls made after it. Results that may arrive later are
 * polled with waitFor. Posters are checked by decoding their QR codes and comparing them with h5
 * links built from the seed account's invite code.
 */
package com.app.bfb.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.PermissionTipsDialog;
import com.app.bfb.share.activity.BigImageBrowseActivity;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppStorage;
import unnamed.LoginHelper;
import unnamed.PermissionConstants;
import unnamed.ShareChoiceDialog;

/** Invite friends (issue 8): each job from the app's start, logged in as the seed user 10001. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareRegisterTest extends BackendTest {
    /**
     * Handed to ShareRegisterActivity.start on each launch.
     */
    private static final String TEXT = "邀请你一起省钱";
    /**
     * The invite activity of the latest launch.
     */
    private Activity screen;
    /**
     * Request-log size at launch; requests() skips every entry before this index.
     */
    private int seen;

    // ---- the jobs ----

    @Test
    public void postersCarryTheInviteQrAndAreCachedByName() throws Exception {
        // Cached posters are deleted so the first open has to make them. listFiles gives null when
        // the directory does not exist, hence the empty-array fallback.
        File[] old = new File(AppStorage.imageDir).listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        openScreen();
        // For three posters the adapter reports 1 + 200 * 3 = 601 items.
        assertEquals(1 + 200 * 3, carousel().getAdapter().getItemCount());
        List<File> posters = posters();
        assertEquals(3, posters.size());
        for (File poster : posters) {
            // Each poster's QR code must encode the register page link with the invite code.
            assertEquals(h5("register.html"), qr(poster));
            // An old timestamp on each file lets the reopen below show that the posters were
            // reused, not rewritten.
            assertTrue(poster.setLastModified(1_000_000L));
        }
        screen.finish();
        openScreen();
        // The names are the same after reopening, and the timestamps checked next are untouched.
        assertEquals(posters, posters());
        for (File poster : posters) assertEquals(1_000_000L, poster.lastModified());
    }

    @Test
    public void sharePosterToWeChatQZoneAndMomentsReportsEach() {
        openScreen();
        grantStorage();
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // Sharing to com.tencent.mm starts an ACTION_SEND_MULTIPLE intent aimed at that package
        // and reports share type 2 plus a daily-task event.
        tap(shareDialog().findViewById(R.id.tv_share_wx));
        Intent wx = awaitStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, wx.getAction());
        assertEquals("com.tencent.mm", wx.getPackage());
        assertTrue(poster(wx).isFile());
        awaitRequest("POST /app/v2/invite/share {type=2}");
        // A prefix match, so the rest of the JSON body may vary.
        awaitRequest("POST /app/point/event {\"taskClassify\":\"daily\",\"taskType\":\"daily_invite_user\"");

        // The tv_share_qzone share relies on com.tencent.mobileqq, installed above; it reports
        // type 3 and toasts success.
        tap(shareDialog().findViewById(R.id.tv_share_qzone));
        awaitRequest("POST /app/v2/invite/share {type=3}");
        assertEquals(screen.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());

        tap(shareDialog().findViewById(R.id.tv_share_circle));
        // The tv_share_circle share first shows a ShareChoiceDialog; confirming it starts a
        // com.tencent.mm activity and reports type 1.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareChoiceDialog, "the open-WeChat prompt");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.util_tv_share_confirm));
        assertEquals("com.tencent.mm", awaitStarted().getComponent().getPackageName());
        awaitRequest("POST /app/v2/invite/share {type=1}");
    }

    /**
     * Without storage permission, a share shows the permission tips dialog and starts
     * UtilsTransActivity for the request. Once permission is granted, a missing com.tencent.mm
     * gives the not_install_wx toast and no share report.
     */
    @Test
    public void shareAsksForStorageFirstThenNeedsWeChat() {
        openScreen();
        Dialog share = shareDialog();
        tap(share.findViewById(R.id.tv_share_wx));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(UtilsTransActivity.class.getName(), awaitStarted().getComponent().getClassName());

        grantStorage();
        tap(share.findViewById(R.id.tv_share_wx));
        assertEquals(screen.getString(R.string.not_install_wx), ShadowToast.getTextOfLatestToast());
        // Gives a late share report time to appear before checking that none did.
        run(500);
        // The message lists the requests seen, in case the check fails.
        assertFalse(String.valueOf(requests()), requests().stream().anyMatch(r -> r.contains("/invite/share")));
    }

    @Test
    public void savePosterToTheGallery() {
        openScreen();
        grantStorage();
        tap(shareDialog().findViewById(R.id.tv_share_save));
        String saved = screen.getString(R.string.web_images_saved);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()), "the saved toast");
        // The path handed to the media scanner is the saved file, inside the poster directory.
        File file = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(new File(AppStorage.imageDir), file.getParentFile());
        assertTrue(file.isFile());
    }

    @Test
    public void copyInviteText() {
        openScreen();
        tap(screen.findViewById(R.id.tv_kl));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text must contain the seed account's invite code as the server holds it.
        String code = (String) server.account("13800000001").get("invite_code");
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(code));
        assertEquals("复制成功，快去分享吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officialAccountAndMiniProgramPostersAreSharedToWeChat() throws Exception {
        openScreen();
        grantStorage();
        install("com.tencent.mm");
        tap(screen.findViewById(R.id.tv_gzh));
        // The official-account poster's QR encodes the gzh page link, and sharing it reports type
        // 5.
        assertEquals(h5("gzh.html"), qr(poster(awaitStarted())));
        awaitRequest("POST /app/v2/invite/share {type=5}");

        tap(screen.findViewById(R.id.tv_applet));
        // The mini-program poster's QR adds &from=applet to the register link; sharing it reports
        // type 6 and fetches the mini-program code.
        assertEquals(h5("register.html") + "&from=applet", qr(poster(awaitStarted())));
        awaitRequest("POST /app/v2/invite/share {type=6}");
        // Checked only after type 6 has arrived, as an exact entry with no parameters.
        assertTrue(requests().contains("GET /app/v2/invite/mini_program_code"));
    }

    @Test
    public void rulesAndRewardsOpenTheConfiguredPages() {
        openScreen();
        tap(screen.findViewById(R.id.iv_rule));
        assertEquals(base() + "/h5/invite_rule.html", awaitStarted().getStringExtra("url"));
        tap(screen.findViewById(R.id.iv_invite));
        assertEquals(base() + "/h5/invite_rewards.html", awaitStarted().getStringExtra("url"));
    }

    @Test
    public void tappedPosterOpensTheBrowserOnAllPosters() {
        openScreen();
        RecyclerView carousel = carousel();
        // Taps the child under the carousel's centre; the browser opens at position 0 with all 3
        // poster paths.
        tap(carousel.findChildViewUnder(carousel.getWidth() / 2f, carousel.getHeight() / 2f));
        Intent intent = awaitStarted();
        assertEquals(BigImageBrowseActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> posters = intent.getStringArrayListExtra("DATA");
        assertEquals(3, posters.size());
        for (String p : posters) assertTrue(p, new File(p).isFile());
        assertEquals(0, intent.getIntExtra("position", -1));
        ViewPager pager = open(intent).findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    // ---- error paths of the poster loading ----

    @Test
    public void failedInviteDataOrNoPosterToastsAndCopiesNothing() throws Exception {
        // The invite data request fails, so no posters are made and the carousel stays empty.
        server.failNext("/app/v2/invite/register_url", 50001, "服务繁忙");
        launch();
        waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), "the backend's message");
        assertEquals(0, carousel().getAdapter().getItemCount());
        // With no invite data, copying toasts an error and leaves the clipboard empty.
        tap(screen.findViewById(R.id.tv_kl));
        assertEquals("数据异常，请重新获取", ShadowToast.getTextOfLatestToast());
        assertFalse(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        grantStorage();
        install("com.tencent.mm");
        // Even with permission granted and com.tencent.mm present, the poster button only toasts
        // and opens no share dialog.
        tap(screen.findViewById(R.id.tv_poster));
        assertEquals("数据加载异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        // The applet check expects the same toast, so clearing it first keeps the previous toast
        // from passing for it.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.tv_applet));
        assertEquals("数据加载异常", ShadowToast.getTextOfLatestToast());
        screen.finish();

        // imageDir is pointed under a plain file, so the poster directory cannot be created and
        // the screen closes with the error_occurred toast.
        String dir = AppStorage.imageDir;
        File blocker = File.createTempFile("poster", ".jpg");
        AppStorage.imageDir = new File(blocker, "posters").getPath();
        try {
            launch();
            waitFor(screen::isFinishing, "the screen to close");
            assertEquals(screen.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        } finally {
            // imageDir is static, so it is restored for later tests even when the check fails.
            AppStorage.imageDir = dir;
            blocker.delete();
        }
    }

    // ---- helpers ----

    /** The app started, the seed user logged in as the app stores it, the invite screen opened and its posters made. */
    private void openScreen() {
        launch();
        // Posters exist once the carousel has items.
        waitFor(() -> carousel().getAdapter().getItemCount() > 0, "the posters");
    }

    private void launch() {
        Activity main = startApp();
        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        // Taken before the screen starts so that the screen's own requests count.
        seen = server.requests().size();
        ShareRegisterActivity.start(main, TEXT);
        screen = open(shadowOf(main).getNextStartedActivity());
    }

    private static List<File> posters() {
        List<File> files = Arrays.asList(new File(AppStorage.imageDir).listFiles());
        // sort(null) uses File's natural order, so two listings of the same files compare equal.
        files.sort(null);
        return files;
    }

    private RecyclerView carousel() {
        return screen.findViewById(R.id.recyclerView);
    }

    private Dialog shareDialog() {
        tap(screen.findViewById(R.id.tv_poster));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The poster button must open a ShareCommodityDialog that is showing.
        assertTrue(dialog instanceof ShareCommodityDialog && dialog.isShowing());
        return dialog;
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(View view) {
        // performClick is true only when a listener handled the click, so a tap on an unwired view
        // fails.
        assertTrue(view.performClick());
        run(200);
    }

    /**
     * Checks up to 300 times, running 200 ms between checks (about 60 s in all), then fails,
     * naming what was awaited and the latest toast.
     */
    private static void waitFor(BooleanSupplier done, String what) {
        for (int i = 0; i < 300; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            run(200);
        }
        fail("waited in vain for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private Intent awaitStarted() {
        // A one-element array lets the lambda hand back the intent, since lambdas may only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so each started intent is seen once.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, "a started activity");
        return next[0];
    }

    private List<String> requests() {
        List<String> all = server.requests();
        return all.subList(seen, all.size());
    }

    private void awaitRequest(String prefix) {
        // Matches by prefix, so parameters or body text after it may differ.
        waitFor(() -> requests().stream().anyMatch(r -> r.startsWith(prefix)), prefix);
    }

    /** Grants the storage permissions that PermissionConstants.STORAGE asks for. */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.STORAGE.PERMISSIONS);
    }

    /** Installs an app with a launcher activity. */
    private static void install(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity lets queries for the package's launcher resolve to it.
        ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static String base() {
        return "http://127.0.0.1:" + server.port();
    }

    private static String h5(String page) {
        // For example, h5("gzh.html") gives base()/h5/gzh.html?code= followed by the invite code
        // of account 13800000001.
        return base() + "/h5/" + page + "?code=" + server.account("13800000001").get("invite_code");
    }

    /** The poster file behind the content URI of a share intent (FileProvider path external_files/...). */
    private static File poster(Intent share) {
        // The first stream URI's last segment is the poster's file name inside the image
        // directory.
        Uri uri = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        return new File(AppStorage.imageDir, uri.getLastPathSegment());
    }

    private static String qr(File poster) throws Exception {
        // Reads the image as ARGB pixels and decodes its QR code; decode throws when no code is
        // found, which fails the test.
        BufferedImage image = ImageIO.read(poster);
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
