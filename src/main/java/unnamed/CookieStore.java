/*
 * Cookie storage keyed by HttpUrl; PersistentCookieJar calls saveCookies for responses and
 * getCookies for requests, while addCookie and clear return whether they succeeded.
 */
package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookies(HttpUrl httpUrl, List<Cookie> cookies);

    boolean addCookie(HttpUrl httpUrl, Cookie cookie);

    List<Cookie> getCookies(HttpUrl httpUrl);

    List<Cookie> getAllCookies();

    boolean clear();
}
