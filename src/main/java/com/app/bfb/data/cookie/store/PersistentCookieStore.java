/*
 * OkHttp cookie store that mirrors an in-memory LinkedHashMap into SharedPreferences. The
 * constructor reloads every stored entry, adds and removals write through with apply, and
 * getCookies drops expired cookies as it goes. Every overridden method synchronizes on the store.
 */
package com.app.bfb.data.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import unnamed.CookieStore;

/**
 * Keeps cookies in memory and in the "cookie_store" preferences, one entry per cookie, keyed by
 * host, name, domain and path; the value is the cookie in Set-Cookie form.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "cookie_store";
    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Keys are host|name|domain|path. The host before the first | rebuilds a URL so that
            // Cookie.parse can restore host-only cookies and accept the stored domain. Entries
            // that fail to parse are skipped but stay in the preferences.
            String host = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            HttpUrl url = HttpUrl.parse("https://" + host + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String key(HttpUrl url, Cookie cookie) {
        // The request host is part of the key, so the same cookie set from two hosts is kept as
        // two entries.
        return url.host() + "|" + cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    @Override
    public synchronized void saveCookies(HttpUrl httpUrl, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            addCookie(httpUrl, cookie);
        }
    }

    @Override
    public synchronized boolean addCookie(HttpUrl httpUrl, Cookie cookie) {
        String key = key(httpUrl, cookie);
        // An already expired cookie, as a server sends to delete one, removes any stored copy and
        // returns false.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
            return false;
        }
        cookies.put(key, cookie);
        prefs.edit().putString(key, cookie.toString()).apply();
        return true;
    }

    @Override
    public synchronized List<Cookie> getCookies(HttpUrl httpUrl) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            if (entry.getValue().expiresAt() < now) {
                it.remove();
                // Expired cookies are pruned lazily here as well as on add. matches checks the
                // domain, path and secure flag against the URL.
                prefs.edit().remove(entry.getKey()).apply();
            } else if (entry.getValue().matches(httpUrl)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getAllCookies() {
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized boolean clear() {
        cookies.clear();
        // Uses commit rather than apply so the result reports whether the preferences were
        // cleared.
        return prefs.edit().clear().commit();
    }
}
