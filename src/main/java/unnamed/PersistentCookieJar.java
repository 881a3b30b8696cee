/*
 * OkHttp CookieJar that hands saving and loading straight to a CookieStore. Both calls are
 * synchronized on the jar, so calls through one jar reach the store one at a time.
 */
package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private CookieStore cookieStore;

    public PersistentCookieJar(CookieStore cookieStore) {
        if (cookieStore == null) {
            // ErrorUtil.fail always throws IllegalArgumentException, so a null store is never
            // assigned.
            ErrorUtil.fail("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        this.cookieStore.saveCookies(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.getCookies(url);
    }

    /**
     * Gives callers direct access to the store, for example to clear it; calls made this way
     * bypass the jar's lock.
     */
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
