/*
 * OkHttp interceptor that resends the same request until a response is successful or the retry
 * budget runs out.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    /**
     * Counts retries, not attempts: with 3 there are up to 4 calls in total, and with 0 the first
     * response is returned as is.
     */
    public int maxRetries = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An IOException thrown here or on a retry is not caught, so it ends the loop and reaches
        // the caller.
        Response response = chain.proceed(request);
        int retryCount = 0;
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            // The previous response must be closed before proceeding again, or its connection is
            // never released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
