/*
 * Redirects each request to the scheme and host held in AppSettings, keeping its port, path and
 * query. A request with a non-empty Test-Ignore header is sent to its own URL instead, and that
 * header is removed first so the server never receives it.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {

    /**
     * Header-line form of TEST_IGNORE_HEADER, for tagging requests that must keep their own URL.
     */
    public static final String TEST_IGNORE_HEADER_LINE = "Test-Ignore: true";
    private static final String TEST_IGNORE_HEADER = "Test-Ignore";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();

        HttpUrl.Builder httpUrlBuilder = original.url().newBuilder();

        if (!TextUtils.isEmpty(original.header(TEST_IGNORE_HEADER))) {
            return chain.proceed(requestBuilder.removeHeader(TEST_IGNORE_HEADER).build());
        }

        // The scheme is always overwritten; OkHttp's HttpUrl.Builder accepts only "http" or
        // "https" here and throws IllegalArgumentException for anything else.
        httpUrlBuilder.scheme(AppSettings.getTestScheme());

        // The host is replaced only when a test hostname is set; otherwise the original host is
        // kept under the new scheme.
        if (!TextUtils.isEmpty(AppSettings.getTestHostname())) {
            httpUrlBuilder.host(AppSettings.getTestHostname());
        }

        requestBuilder.url(httpUrlBuilder.build());

        return chain.proceed(requestBuilder.build());
    }

}
