/*
 * Times each call from just before proceed until the response arrives. A failed call is logged and
 * its IOException is rethrown, so the rest of the chain still sees the failure.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method, URL, answer code and time through AppLogger.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            AppLogger.log(request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.nanoTime() - start) / 1_000_000 + " ms)");
            return response;
        } catch (IOException e) {
            AppLogger.log(request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
    }
}
