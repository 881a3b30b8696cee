/*
 * Robolectric tests that each drive one helper class through its public calls and check the
 * results: an LRU cache's eviction order and resizing, date strings for day and month offsets, a
 * scroller that fixes a pager's animation time, a category popup, an instrumentation that blocks
 * listed URI prefixes after fetching its list over HTTP, analytics logging, AES, MD5 and RSA round
 * trips with the stored login, and a domain rewriter's URL check. The tests share only the
 * Robolectric application held in app, which passes and the login assertions read. The scheme test
 * points the JVM's HTTP proxy properties at a local server while it runs and clears them only once
 * its request has arrived.
 */
package com.app.bfb.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.data.InvalidUrlException;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AnalyticsEvents;
import unnamed.AppSettings;
import unnamed.CryptoUtils;
import unnamed.DateUtils;
import unnamed.GlobalDomainRewriter;
import unnamed.FixedDurationScroller;
import unnamed.ImageFileUtils;
import unnamed.LoginHelper;
import unnamed.LruMemoryCache;
import unnamed.OrderCategoryPopup;
import unnamed.RsaUtils;
import unnamed.SchemeBlockingInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The Robolectric application; shadowOf(app) records started activities for passes, and its
     * shared preferences hold the saved login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lruCacheEvictsTheLeastRecentlyUsedOverItsSize() {
        // Keys in the order onItemEvicted reports them.
        List<String> evicted = new ArrayList<>();
        LruMemoryCache<String, String> cache = new LruMemoryCache<String, String>(3) {
            @Override
            protected void onItemEvicted(String key, String item) {
                evicted.add(key);
            }
        };
        // Capacity 3: a, b and c fill it, and reading a makes b the least recently used, so
        // putting d must evict b and leave the order c, a, d from oldest to newest.
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        cache.get("a");
        cache.put("d", "4");
        assertEquals(Arrays.asList("b"), evicted);
        assertEquals(Arrays.asList("c", "a", "d"), new ArrayList<>(cache.keys()));
        // 3 × 0.5 = 1.5 gives a maximum of 2, so the size is not truncated, and the shrink evicts
        // at once: c, now the oldest, joins b in evicted, leaving a and d.
        cache.setSizeMultiplier(0.5f);
        assertEquals(2, cache.maxSize());
        assertEquals(Arrays.asList("b", "c"), evicted);
        // remove returns the removed value and is not reported as an eviction; a alone remains.
        assertEquals("4", cache.remove("d"));
        assertEquals(1, cache.size());
        cache.evictAll();
        assertEquals(0, cache.size());
        assertFalse(cache.containsKey("d"));
    }

    @Test
    public void datesFormatAndParseAsWritten() {
        // Offset 0 is today as yyyy-MM-dd, 1 is yesterday, 2 is the current month as yyyy-MM and 3
        // is the previous month; the expected values are computed here from the clock, so they
        // follow the day the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), DateUtils.getDateByOffset(0));
        assertEquals(LocalDate.now().minusDays(1).toString(), DateUtils.getDateByOffset(1));
        assertEquals(YearMonth.now().minusMonths(1).toString(), DateUtils.getDateByOffset(3));
        assertEquals(YearMonth.now().toString(), DateUtils.getDateByOffset(2));
        assertEquals(YearMonth.now().toString(), DateUtils.getCurrentMonthString());
        // A yyyy-MM month becomes a two-digit year and a month without its leading zero.
        assertEquals("24年7月", DateUtils.formatMonthLabel("2024-07"));
    }

    @Test
    public void fixedDurationScrollerMakesAPagerScrollTakeItsDuration() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Two plain pages; at 300 pixels wide, page 1 sits at scrollX 300.
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // ViewPager keeps its scroller in a private field, so reflection swaps in the fixed 2000
        // ms scroller before the pager is laid out and animates.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        field.set(pager, new FixedDurationScroller(app, 2000));
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 200));
        // Running the main looper lets the pager measure itself and create its pages.
        shadowOf(Looper.getMainLooper()).idle();

        // A smooth move to page 1 starts the scroller, which must report the fixed 2000 ms rather
        // than a time based on distance.
        pager.setCurrentItem(1, true);
        assertEquals(2000, ((Scroller) field.get(pager)).getDuration());
        // After 1000 of 2000 ms, computeScroll copies the scroller's position into scrollX, which
        // must lie strictly between 0 and 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.computeScroll();
        assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < 300);
        // 2100 ms in all passes the 2000 ms end, so the pager must stand exactly on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        pager.computeScroll();
        assertEquals(300, pager.getScrollX());
    }

    @Test
    public void orderPopupShowsItsCategoriesAndReportsThePickedOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<OrderCategoryBean> categories = new ArrayList<>();
        // Four categories with names only; their list order gives them positions 0 to 3.
        for (String name : new String[]{"全部", "淘宝", "京东", "拼多多"}) {
            OrderCategoryBean bean = new OrderCategoryBean();
            bean.name = name;
            categories.add(bean);
        }
        List<String> picked = new ArrayList<>();
        // The listener records "position name" so the assertions see both values.
        OrderCategoryPopup popup = new OrderCategoryPopup(activity, 600).setCategories(categories)
                .setListener((position, item) -> picked.add(position + " " + item.name));
        GridLayout grid = popup.getContentView().findViewById(R.id.gridLayout);
        // The grid holds six children for four categories; child i shows category i, as child 3
        // shows the fourth name, and child 0 starts selected.
        assertEquals(6, grid.getChildCount());
        assertEquals("拼多多", ((TextView) grid.getChildAt(3)).getText().toString());
        assertTrue(grid.getChildAt(0).isSelected());

        View anchor = activity.getWindow().getDecorView();
        popup.showAsDropDown(anchor);
        // Picking child 2 reports position 2 with its bean, dismisses the popup and moves the
        // selection from child 0 to child 2.
        grid.getChildAt(2).performClick();
        assertEquals(Arrays.asList("2 京东"), picked);
        assertFalse(popup.isShowing());
        assertTrue(grid.getChildAt(2).isSelected() && !grid.getChildAt(0).isSelected());

        // Picking the item that is already selected only dismisses, so picked stays at one entry.
        popup.showAsDropDown(anchor);
        grid.getChildAt(2).performClick();
        assertFalse(popup.isShowing());
        popup.showAsDropDown(anchor);
        // A tap on the root view dismisses the popup without reporting a pick.
        popup.getContentView().findViewById(R.id.root).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, picked.size());
    }

    @Test
    public void schemeBlockingStopsListedPrefixesAndLetsOthersThrough() throws Exception {
        // The list's fixed outside host is reached through a proxy on this machine, never directly.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 takes a free port; with the proxy properties set, the helper's HTTP request comes
        // here with its target host in the Host header, which asked records together with the
        // path.
        HttpServer tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/log/quickAppHeadList", ex -> {
            asked.add(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath());
            byte[] body = "{\"quickAppHeadList\":[\"myquick://\"]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        tracker.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(tracker.getAddress().getPort()));
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            SchemeBlockingInstrumentation filter =
                    new SchemeBlockingInstrumentation(InstrumentationRegistry.getInstrumentation());
            assertFalse(passes(activity, filter, "hap://app/com.example.game"));
            assertTrue(passes(activity, filter, "https://shop.example/item/1"));
            assertTrue(passes(activity, filter, null));
            // Polls up to 50 times, 50 ms apart, running the main looper so the fetched list can
            // take effect; each check that still lets the intent through also consumes that start.
            for (int i = 0; i < 50 && passes(activity, filter, "myquick://x"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one request was made, to the list's fixed host and path.
            assertEquals(Arrays.asList("adtracker.medproad.com/log/quickAppHeadList"), asked);
            assertFalse(passes(activity, filter, "myquick://x"));
            assertTrue(passes(activity, filter, "hap://app/com.example.game"));
        } finally {
            tracker.stop(0);
            if (!asked.isEmpty()) { // else the GET may still be pending: it must keep the dead local proxy
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
            }
        }
    }

    /**
     * Sends an ACTION_VIEW intent for uri through the filter in the argument order of
     * Instrumentation.execStartActivity, with activity as both caller and target and request code
     * -1. The result is true only if the next start the shadow recorded is this intent by
     * filterEquals; a blocked intent records nothing, which gives null and false. Each call pops
     * one recorded start.
     */
    private boolean passes(Activity activity, SchemeBlockingInstrumentation filter, String uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
        filter.startActivityFiltered(activity, null, null, activity, intent, -1, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && intent.filterEquals(started);
    }

    @Test
    public void analyticsEventsReachTheAnalyticsStandIn() {
        // Each report must appear as one log line under the analytics tag: the event id alone, or
        // followed by its parameters as key=value in braces; with a single parameter, the
        // HashMap's order cannot affect the check.
        AnalyticsEvents.reportEvent(AnalyticsEvents.scanQrHome);
        AnalyticsEvents.reportEventWithParam(AnalyticsEvents.communityTab, AnalyticsEvents.tab, "Home");
        HashMap<String, String> params = new HashMap<>();
        params.put(AnalyticsEvents.source, AnalyticsEvents.notificationPush);
        AnalyticsEvents.reportEventWithParams(AnalyticsEvents.goodsDetailsShare, params);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) logged.add(item.msg);
        assertEquals(Arrays.asList("ScanQR_Home", "Community-Tab {Tab=Home}",
                "Goods-Details-Share {Source=Notification-Push}"), logged);
    }

    @Test
    public void aesRoundTripsAndTheStoredTokenReadsBack() {
        // A 16-character key; the plaintext mixes ASCII and CJK so the text encoding is checked in
        // both directions.
        String secret = CryptoUtils.aesEncrypt("0123456789abcdef", "token-10001 令牌");
        assertNotEquals("token-10001 令牌", secret);
        assertEquals("token-10001 令牌", CryptoUtils.aesDecrypt("0123456789abcdef", secret));
        // A different 16-character key must not give the plaintext back, and a 5-character key
        // gives null.
        assertNotEquals("token-10001 令牌", CryptoUtils.aesDecrypt("fedcba9876543210", secret));
        assertNull(CryptoUtils.aesDecrypt("short", secret));
        // md5Hex returns lowercase hex, and generateRandomHex gives 40 uppercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5Hex("abc"));
        assertTrue(CryptoUtils.generateRandomHex().matches("[0-9A-F]{40}"));

        // The token is stored in preferences in a form that is neither empty nor contains it,
        // while getAccessToken returns it in clear; the numeric user id reads back as the string
        // "10001".
        LoginHelper.saveLogin("bfb10001", 10001, "token-10001", null);
        String stored = app.getSharedPreferences(AppSettings.infoPrefsName, Context.MODE_PRIVATE)
                .getString(MainApplication.accessToken, "");
        assertFalse(stored.isEmpty() || stored.contains("token-10001"));
        assertEquals("token-10001", AppSettings.getAccessToken());
        assertEquals("bfb10001", AppSettings.getUserName());
        assertEquals("10001", AppSettings.getUserId());
        String avatar = ImageFileUtils.randomAvatarUrl();
        assertTrue(avatar.matches("http://cdn\\.example/akb[0-9a-f]{40}\\?imageView2/1/w/300/h/300/format/webp/q/100&v=\\d+"));
        assertEquals(avatar.substring(0, 62), ImageFileUtils.avatarUrl("10001").substring(0, 62));
    }

    @Test
    public void rsaRoundTripsWithBothKeysOfAPair() {
        // RSA ciphertext is as long as the key's modulus, so 128 bytes means the embedded public
        // key is 1024 bits.
        assertEquals(128, Base64.decode(RsaUtils.encryptWithPublicKey("hi"), Base64.DEFAULT).length);
        KeyPair pair = RsaUtils.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        // Sixty copies of a four-character unit give 240 characters, which are 480 bytes in UTF-8
        // and much longer than a single 128-byte block like the one above.
        String text = new String(new char[60]).replace("\0", "省钱ab");
        // publicKey is static, so it is swapped for the generated pair's key and restored in
        // finally for the other tests.
        String embedded = RsaUtils.publicKey;
        RsaUtils.publicKey = publicKey;
        try {
            // Both directions must round-trip: public-key encryption with private-key decryption,
            // and the reverse.
            assertEquals(text, RsaUtils.decryptWithPrivateKey(RsaUtils.encryptWithPublicKey(text), privateKey));
            assertEquals(text, RsaUtils.decryptWithPublicKey(RsaUtils.encryptWithPrivateKey(text, privateKey)));
        } finally {
            RsaUtils.publicKey = embedded;
        }
    }

    @Test
    public void domainSwitchRejectsAMalformedBaseUrl() {
        try {
            // fail() runs only if post accepts the malformed URL; the exception's message must
            // contain the bad input.
            GlobalDomainRewriter.getInstance().post("not a url");
            fail();
        } catch (InvalidUrlException expected) {
            assertTrue(expected.getMessage().contains("not a url"));
        }
    }
}
