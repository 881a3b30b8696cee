/*
 * Lets the request run, then checks which endpoint answered. When the path, without its
 * "/app/v<digits>/" segment, is "configuration", the response's Last-Modified header is stored in
 * AppSettings. The response is returned unchanged either way.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LastModifiedInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // configuration 接口返回时保存响应中的 'Last-Modified' 时间

        String path = response.request().url().encodedPath();
        // Uses the final request after redirects; "/app/v3/configuration" gives "configuration",
        // and the query string is not part of encodedPath, so it does not affect the match.
        String apiMethod = path.replaceFirst("/app/v\\d+/", "");

        if (TextUtils.equals(apiMethod, "configuration")) {
            String lastModified = response.header("Last-Modified");
            // A missing or empty header leaves the stored time as it was.
            if (!TextUtils.isEmpty(lastModified)) {
                AppSettings.setConfigLastModifiedTime(lastModified);
            }
        }

        return response;
    }
}
