/*
 * For requests to one fixed host, sends the cookie string cached in AppSettings and, after the
 * response arrives, turns the Set-Cookie headers it returned into a new cached string. The string
 * is saved only when the response sets the target cookie name, so responses without it keep the
 * old value. Requests to any other host go through unchanged.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        String host = original.url().host();

        if (TextUtils.equals(host, "")) {

            Request.Builder requestBuilder = original.newBuilder();

            // 优选使用缓存的COOKIE
            String cached = AppSettings.getTbIndentCookie();
            String cookie = "";

            if (TextUtils.isEmpty("")) {
                cookie = TextUtils.isEmpty(cached) ?
                        cookie : cached;
            } else {
                cookie = TextUtils.isEmpty(cached) ?
                        cookie : (cookie + "; " + cached);
            }

            // The Cookie header is added only when there is something to send, so an empty cache
            // sends no header.
            if (!TextUtils.isEmpty(cookie)) {
                requestBuilder.addHeader("Cookie", cookie);
            }

            Response response = chain.proceed(requestBuilder.build());

            // parseAll reads every Set-Cookie header against the final request URL and drops
            // cookies that fail to parse or do not match that URL's domain.
            List<Cookie> cookies = Cookie.parseAll(response.request().url(), response.headers());
            StringBuilder sb = new StringBuilder();
            //需要保存COOKIE
            Boolean saveCookie = false;

            for (int i = 0; i < cookies.size(); i++) {
                Cookie item = cookies.get(i);
                // 返回了目标 cookie 时需要保存
                if (item.name().equals("")) {
                    saveCookie = true;
                }
                // Cookies with an empty value or the literal value "null" are left out of the
                // saved string.
                if (TextUtils.isEmpty(item.value()) || TextUtils.equals(item.value(), "null")) {
                    continue;
                }
                // The last cookie gets no separator, but when the last one is skipped the previous
                // entry's "; " remains, which the check below trims: [a=1, b=""] gives "a=1; " and
                // then "a=1".
                if (i == cookies.size() - 1) {
                    sb.append(item.name()).append("=").append(item.value());
                } else {
                    sb.append(item.name()).append("=").append(item.value()).append("; ");
                }
            }

            if (sb.toString().endsWith("; ")) {
                sb.setLength(sb.length() - 2);
            }
            if (saveCookie) {
                // Stores the joined "name=value; name=value" string for the next matching request.
                AppSettings.setTbIndentCookie(sb.toString());
            }

            // The returned response carries a fresh build of the outgoing request with its Cookie
            // header, not the request from the response itself.
            return response.newBuilder().request(requestBuilder.build()).build();
        }

        return chain.proceed(original);
    }
}
