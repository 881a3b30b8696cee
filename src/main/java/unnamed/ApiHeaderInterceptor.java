/*
 * Adds the ApiToken, Authorization and User-Agent headers to each outgoing request, then strips
 * the newApi marker header before passing the request on. The ApiToken is built fresh for every
 * request by buildApiToken from the request path, HTTP method and current time, and is sent as a
 * signed JSON object in Base64. buildUserAgent joins app, channel, user and device fields with
 * "|", and runs user-supplied and device strings through encodeHeaderValue so they fit in a
 * header. buildSignedParams and signWithKey are separate static helpers that produce an upper-case
 * MD5 signature over a key=value query string.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.app.bfb.base.MainApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiHeaderInterceptor implements Interceptor {

    public static final String EMPTY_TOKEN_PREFIX = "";
    public static final String EMPTY_CHANNEL = "";
    public static final String EMPTY_KEY = "";
    /**
     * Header-line form of NEW_API_HEADER; intercept removes that header before proceeding, so a
     * request tagged with this line never sends it on.
     */
    public static final String NEW_API_LABEL = "newApi: new";
    public static final String NEW_API_HEADER = "newApi";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        String path = original.url().encodedPath();
        // Drops the first "/app/v<digits>/" segment, so "/app/v2/user/info" becomes "user/info";
        // paths without that segment pass through unchanged.
        String apiMethod = path.replaceFirst("/app/v\\d+/", "");
        // Whole seconds since the epoch, e.g. 12345678 ms gives "12345".
        String nowTime = String.valueOf(System.currentTimeMillis() / 1000);
        String apiToken = buildApiToken(EMPTY_KEY, "android", nowTime, EMPTY_TOKEN_PREFIX, apiMethod, original.method());
        // addHeader appends rather than replaces, so an ApiToken header already on the request
        // would be sent alongside this one.
        requestBuilder.addHeader("ApiToken", apiToken);
        //登录成功之后请求需要带上
        requestBuilder.addHeader("Authorization", "Bearer " + AppSettings.getAccessToken());

        requestBuilder.addHeader("User-Agent", buildUserAgent());
        // Runs after the headers above are added, so only the marker header is removed and the new
        // headers stay.
        requestBuilder.removeHeader(NEW_API_HEADER);

        return chain.proceed(requestBuilder.build());
    }

    /**
     * Puts the six inputs into a map, sorts only the values (String.compareTo, so digits sort
     * before upper case and upper case before lower case), concatenates them and appends appKey
     * again. The lower-case MD5 of that text becomes "sign"; "appkey" is then removed so the key
     * itself is never serialised. What is left is turned into JSON with Gson and Base64-encoded
     * without line breaks. Example, ignoring the other values: "1700", "GET", "android",
     * "user/info" sort in that order.
     */
    public static String buildApiToken(String appKey, String type, String timestamp, String prefix, String apiMethod, String requestType) {
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> m = new HashMap<>();
        m.put("appkey", appKey);
        m.put("type", type);
        m.put("timestamp", timestamp);
        m.put("uuid", prefix);
        m.put("path", apiMethod);
        m.put("method", requestType);

        // Keys are not part of the signed text; only the values are, so two requests whose values
        // differ only by position give the same sign.
        ArrayList<String> list = new ArrayList<>(m.values());

        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return first.compareTo(second);
            }
        });
        for (String v : list) {
            sb.append(v);
        }
        sb.append(appKey);
        m.put("sign", CryptoUtils.md5Hex(sb.toString()).toLowerCase());
        m.remove("appkey");
        String tokenStr = "";
        try {
            // Gson writes the keys in HashMap iteration order, which has no defined order.
            tokenStr = new Gson().toJson(m);
        } catch (Exception e) {}
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(tokenStr.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Produces ten "|"-separated fields: a leading empty field, app version, "Android",
     * "official", channel, user id, encoded user name, brand, model and OS release. The result
     * looks like "|<version>|Android|official|<channel>|<id>|<name>|<brand>|<model>|<release>",
     * optionally followed by "|TEST_<ua>".
     */
    private String buildUserAgent() {
        // Only the initial capacity; the list grows past it to hold all ten fields.
        int size = 6;
        List<String> strs = new ArrayList<>(size);
        strs.add("");
        // With caching on, the version is read once and kept in the UserAgentCache singleton; an
        // empty cached value is treated as missing and read again on the next call.
        if (DeviceUtils.isVersionCacheEnabled()) {
            if (StringUtils.isEmpty(UserAgentCache.getInstance().versionInfo)) {
                String deviceVersion = DeviceUtils.getVersionInfo();
                strs.add(deviceVersion);
                UserAgentCache.getInstance().versionInfo = deviceVersion;
            } else {
                strs.add(UserAgentCache.getInstance().versionInfo);
            }
        } else {
            // With caching off, the version is read on every request.
            String deviceVersion = DeviceUtils.getVersionInfo();
            strs.add(deviceVersion);
        }
        strs.add("Android");
        strs.add("official");
        strs.add(ChannelUtils.getChannel(MainApplication.appContext));
        String userId = AppSettings.getUserId();
        // A missing user id leaves its field empty but keeps the field, so later fields stay at
        // the same position.
        String name = TextUtils.isEmpty(userId) ? "" : userId;
        strs.add(name);

        String userName = AppSettings.getUserName();
        // Only a non-empty name is encoded; otherwise the field stays empty.
        if (!TextUtils.isEmpty(userName)) {
            userName = encodeHeaderValue(userName);
        } else {
            userName = "";
        }
        strs.add(userName);
        //设备品牌
        strs.add(encodeHeaderValue(Build.BRAND));
        // 设备型号编码(或设备名称)
        strs.add(encodeHeaderValue(Build.MODEL));
        // 手机系统版本
        strs.add(encodeHeaderValue(Build.VERSION.RELEASE));

        StringBuilder sb = new StringBuilder();
        // Adds "|" after every field except the last, so there is no trailing separator.
        for (int i = 0; i < strs.size(); i++) {
            String value = strs.get(i);
            if (i == strs.size() - 1) {
                sb.append(value);
            } else {
                sb.append(value).append("|");
            }
        }
        // 测试模式下附加测试用 user-agent 标识
        if (AppFlags.testMode && !TextUtils.isEmpty(AppSettings.getTestUa())) {
            sb.append("|").append("TEST_").append(AppSettings.getTestUa());
        }
        return sb.toString();
    }

    /**
     * 编码 headerValue 中非 ASCII 字符，并返回编码后的 string。
     *
     * @param headerValue 待编码 的 headerValue
     * @return 编码后的 headerValue
     */
    private static String encodeHeaderValue(String headerValue) {
        // A null value becomes the four-letter text "null", so Build fields that are null still
        // fill their slot.
        if (null == headerValue) {
            return "null";
        }
        // Removes only "\n"; "\r" and other control characters are left for the check below.
        headerValue = headerValue.replace("\n", "");
        // One character at or below 0x1F or at or above 0x7F makes the whole string URL-encoded in
        // UTF-8, so "Zoë" becomes "Zo%C3%AB" and spaces become "+". Plain printable ASCII is
        // returned as it is. OkHttp refuses most control and non-ASCII characters in header
        // values, which this step avoids.
        for (int i = 0, length = headerValue.length(); i < length; i++) {
            char c = headerValue.charAt(i);
            if (c <= '\u001F' || c >= '\u007F') {
                try {
                    return URLEncoder.encode(headerValue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this branch is not reached
                    // in practice.
                    return "";
                }
            }
        }
        return headerValue;
    }

    /**
     * Joins the entries as "k=v" pairs with "&" in the map's own iteration order, so the caller's
     * map type decides the order that is signed. Values are not URL-encoded, and a null value
     * appears as "null". Example: {a=1, b=2} gives "a=1&b=2", then signWithKey signs
     * "a=1&b=2&key=K".
     */
    public static String buildSignedParams(Map<String, String> map, String paymentKey) {
        // An empty map returns an empty string without signing, which also keeps deleteCharAt(0)
        // from running on an empty buffer.
        if (map.size() == 0) {
            return "";
        }
        Set set = map.keySet();
        StringBuffer sb = new StringBuffer("");
        for (Iterator iter = set.iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            String value = map.get(key);
            sb.append("&" + key + "=" + value);
        }
        // Removes the "&" placed before the first pair.
        sb.deleteCharAt(0);

        return signWithKey(sb.toString(), paymentKey);
    }

    /**
     * Upper-case MD5 hex of the parameters with "&key=<key>" appended.
     */
    public static String signWithKey(String param, String key) {
        return CryptoUtils.md5Hex(param + "&key=" + key).toUpperCase();
    }
}
