/*
 * Runs a GET on the SDK's thread pool and posts the outcome to the listener on the main thread.
 * Any 3xx answer gives onJump with the Location header, 200 gives onSuccess with the body read as
 * UTF-8, and any other code or exception gives onError. Redirects are not followed automatically,
 * so the listener decides what to do with them.
 */
package com.yd.saas.common.rest;

import android.text.TextUtils;

import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.net.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GETs on the SDK's pool; the answer comes back on the main thread. */
public final class AdHttpUtils {
    private static final AdHttpUtils INSTANCE = new AdHttpUtils();

    private AdHttpUtils() {
    }

    public static AdHttpUtils getInstance() {
        return INSTANCE;
    }

    public void doGet(String url, HttpCallbackStringListener listener) {
        ThreadPoolManager.getInstance().addTask(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Five seconds each for connecting and reading, so a stalled server ends in
                // onError instead of holding a pool thread indefinitely.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Keeps 3xx answers visible to the check below instead of letting the connection
                // follow them.
                connection.setInstanceFollowRedirects(false);
                if (!TextUtils.isEmpty(DeviceUtil.userAgent)) {
                    connection.setRequestProperty("User-Agent", DeviceUtil.userAgent);
                }
                int code = connection.getResponseCode();
                if (code >= 300 && code < 400) {
                    String location = connection.getHeaderField("Location");
                    // location is null when the header is missing, and the listener receives it as
                    // is.
                    DeviceUtil.postUI(() -> listener.onJump(location));
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    // Any other code, e.g. 204 or 404, reaches onError through the catch below.
                    throw new IOException("HTTP " + code + " for " + url);
                }
                String body = read(connection.getInputStream());
                DeviceUtil.postUI(() -> listener.onSuccess(body));
            } catch (Exception e) {
                DeviceUtil.postUI(() -> listener.onError(e));
            } finally {
                // Runs on every path, including the early return after a redirect.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies chunks of up to 4096 bytes until read reports the end of the stream.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes the whole body as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }
}
