/*
 * Removes the Token-Ignore marker header, sends the request and returns the response unchanged.
 * When a request without that marker gets a 401, a TokenExpiredEvent is posted on the default
 * event bus, and its subscribers handle the expired token.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {

    /**
     * Header-line form of TOKEN_IGNORE_HEADER, for tagging requests whose 401 must not post the
     * event.
     */
    public static final String TOKEN_IGNORE_HEADER_LINE = "Token-Ignore: true";
    private static final String TOKEN_IGNORE_HEADER = "Token-Ignore";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        // Read before removal, since the header is gone from the request that is actually sent.
        String tokenIgnore = original.header(TOKEN_IGNORE_HEADER);

        Request.Builder requestBuilder = original.newBuilder();
        Request request = requestBuilder.removeHeader(TOKEN_IGNORE_HEADER).build();

        Response response = chain.proceed(request);

        // Any non-empty marker value suppresses the event; other status codes never post it.
        if (TextUtils.isEmpty(tokenIgnore) && response.code() == 401) {
            // 未标记忽略的请求返回 401 时，通知 token 失效，处理逻辑在 TokenExpiredEvent 的订阅方
            EventBus.getDefault().post(new TokenExpiredEvent());

        }
        return response;
    }
}
