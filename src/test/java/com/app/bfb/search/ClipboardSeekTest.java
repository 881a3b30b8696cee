/*
 * Tests the clipboard check the app runs when it comes back from the background: copied words are
 * offered in a search dialog, an invite code between Φ marks offers registration once the backend
 * accepts it, and a shopping link opens a web page. Each case copies text, sends the app to the
 * background and back with backgroundAndBack, lets time pass with run, then reads the dialog on
 * screen through shown and the next started screen. The search offer waits behind the hot splash
 * ad and the home popups, and passHomePopups clears those. requests counts only this test's
 * backend requests, so one search per copied text can be checked.
 */
package com.app.bfb.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.register_login.activity.RegisterActivity;
import com.app.bfb.register_login.widget.dialog.InviteRegisterDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.widget.dialog.UpdateDialog;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;
import unnamed.ClipboardUtils;
import unnamed.LoginHelper;
import unnamed.SeekResultDialog;

public class ClipboardSeekTest extends SearchTestBase {
    /**
     * The accurate-search request path; requests(SEARCH) counts this test's requests containing
     * it.
     */
    private static final String SEARCH = "/goods/accurate-search";

    @Test
    public void copiedWordIsOfferedAfterAdAndHomePopupsAndOpensResults() {
        MainActivity main = startApp();
        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", main);
        // The update prompt is already up when the word is copied.
        assertTrue(shown() instanceof UpdateDialog);
        ClipboardUtils.copy(main, "蓝牙耳机");

        // Back from the background: the hot splash ad is up, so nothing is read yet.
        backgroundAndBack(main);
        run(1000);
        assertTrue(main.isAdShowing());
        assertEquals(0, requests(SEARCH));
        // The ad closes: the clipboard is searched, and the answer waits behind the update prompt and the guide.
        run(5000);
        assertFalse(main.isAdShowing());
        // One search, with the copied word as content.
        assertEquals(1, requests(SEARCH + " {content=蓝牙耳机}"));
        assertTrue(shown() instanceof UpdateDialog);
        passHomePopups();

        // Only once the home popups are gone does the search dialog show.
        Dialog dialog = shown();
        assertTrue(dialog instanceof SeekResultDialog);
        assertEquals("蓝牙耳机", ((TextView) dialog.findViewById(R.id.util_tv_seek_text)).getText().toString());
        // With the util_rb_jd choice the results screen is started with form 2.
        dialog.findViewById(R.id.util_rb_jd).performClick();
        dialog.findViewById(R.id.util_tv_seek).performClick();
        Intent results = next(main);
        assertEquals(SeekCommodityResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(2, results.getIntExtra("form", 0));
        assertEquals("蓝牙耳机", results.getStringExtra("SEEK"));
        assertNull(shown());
        // The searched word goes into the search history.
        assertEquals(Arrays.asList("蓝牙耳机"), ApiClient.getInstance().getHistory());

        // The same text is not asked twice.
        backgroundAndBack(main);
        // The same clip after a return makes no request and shows no dialog.
        run(6000);
        assertEquals(1, requests(SEARCH));
        assertNull(shown());
    }

    @Test
    public void copiedInviteCodeOffersRegisterOnceTheInviterIsChecked() {
        MainActivity main = startApp();
        passHomePopups();
        // The invite code sits between Φ marks, and the dialog's text contains AB12CD.
        ClipboardUtils.copy(main, "来一起省钱吧ΦAB12CDΦ");
        backgroundAndBack(main);
        run(1500);
        Dialog dialog = shown();
        assertTrue(dialog instanceof InviteRegisterDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("AB12CD"));

        // Confirming checks the code with check_tjr; an accepted code starts registration with it
        // and closes the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        run(1500);
        assertTrue(server.requests().contains("POST /app/v2/check_tjr {tjr=AB12CD}"));
        Intent register = next(main);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("AB12CD", register.getStringExtra("code"));
        assertFalse(dialog.isShowing());

        // The register page is one the clipboard check leaves alone.
        Activity page = open(register);
        // Copying a word on the register screen and returning gives no search and no dialog.
        ClipboardUtils.copy(page, "保温杯");
        backgroundAndBack(page);
        run(1500);
        assertEquals(0, requests(SEARCH));
        assertNull(shown());
    }

    @Test
    public void rejectedInviteCodeToastsAndKeepsTheDialogUntilCancelled() {
        MainActivity main = startApp();
        passHomePopups();
        ClipboardUtils.copy(main, "ΦZZ99ZZΦ");
        backgroundAndBack(main);
        run(1500);
        Dialog dialog = shown();
        dialog.findViewById(R.id.tv_confirm).performClick();
        run(1500);
        // A rejected code toasts "invite code does not exist", keeps the dialog and starts
        // nothing, until cancel closes it.
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(next(main));

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinduoduoLinkOpensItsPageAndTheSecondTimeClearsTheClipboard() {
        MainActivity main = startApp();
        passHomePopups();
        String link = "https://mobile.yangkeduo.com/goods.html?goods_id=77";
        ClipboardUtils.copy(main, link);
        // Each of two returns opens the link in the web view with no dialog; after the second the
        // clipboard text is empty.
        for (int i = 0; i < 2; i++) {
            assertEquals(link, clip(main));
            backgroundAndBack(main);
            run(1500);
            Intent page = next(main);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(link, page.getStringExtra("url"));
            assertNull(shown());
        }
        assertEquals("", clip(main));
    }

    @Test
    public void aPinduoduoLinkAtTheStartLetsTheHomePopupsShowAfterwards() {
        // Copied before the app starts, the link opens at start and the update prompt still shows
        // afterwards.
        ClipboardUtils.copy(RuntimeEnvironment.getApplication(), "https://mobile.yangkeduo.com/goods.html?goods_id=77");
        MainActivity main = startApp();
        assertEquals(WebViewActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(shown() instanceof UpdateDialog);
    }

    @Test
    public void aMultiLineClipIsNotAskedAgainWithoutItsTrailingNewline() {
        MainActivity main = startApp();
        passHomePopups();
        // The trailing newline is dropped when clips are compared, so the same text without it
        // makes no new search.
        ClipboardUtils.copy(main, "蓝牙\n耳机\n");
        backgroundAndBack(main);
        run(1500);
        Dialog dialog = shown();
        assertTrue(dialog instanceof SeekResultDialog);
        dialog.findViewById(R.id.util_tv_seek_close).performClick();

        ClipboardUtils.copy(main, "蓝牙\n耳机");
        backgroundAndBack(main);
        run(1500);
        assertEquals(1, requests(SEARCH));
        assertNull(shown());
    }

    /**
     * Text of the first clipboard item, to see whether the app has emptied the clipboard.
     */
    private static String clip(Activity activity) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
