/*
 * Collects static input checks that keep no state. They cover regex tests for passwords,
 * usernames, digits and Chinese characters, and a length-only password check returning the result
 * constants. Other methods extract a six-character code between matching Φ or Θ marks and trim
 * trailing newlines. URL checks test prefixes against lists read from AppSettings on each call, or
 * against fixed shop host prefixes.
 */
package unnamed;

import android.text.TextUtils;

import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class ValidationUtils {
    public static final int minPasswordLength = 8;
    public static final int maxPasswordLength = 20;
    /**
     * Six to 20 letters or digits, rejecting all-digit strings: 'abc123' passes, '123456' fails.
     */
    public static final String passwordRegex = "^(?![0-9]+$)[0-9A-Za-z]{6,20}$";
    /**
     * A letter followed by 5 to 19 letters, digits, '-' or '_', so 6 to 20 characters in all.
     */
    public static final String usernameRegex = "^[a-zA-Z][-_a-zA-Z0-9]{5,19}$";
    /**
     * Six to 16 letters or digits that are neither all digits nor all letters: 'abc123' passes,
     * 'abcdef' fails.
     */
    public static final String strongPasswordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    /**
     * String.valueOf turns null into "null", so null gives false instead of throwing. An empty
     * string also fails, because + needs one digit, and only ASCII 0-9 count.
     */
    public static boolean isDigitsOnly(Object o) {
        //通过正则表达式来判断输入的是否为数字
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(String.valueOf(o));
        return matcher.matches();
    }

    public static final int resultValid = 0;
    public static final int resultInvalid = 1;
    public static final int resultEmpty = 2;

    public static boolean isValidPassword(String password) {
        if (password == null || TextUtils.isEmpty(password)) {
            return false;
        }
        return Pattern.matches(passwordRegex, password);
    }

    /**
     * @return 0->valid
     * 1-invalid
     */
    public static int getPasswordStrength(String password) {
        // Checks length only: eight or more characters give resultValid, anything shorter, empty
        // or null gives resultInvalid, and resultEmpty is not returned here.
        if (TextUtils.isEmpty(password) || password.length() < minPasswordLength) {
            return resultInvalid;
        }
        return resultValid;
    }

    public static boolean isValidUsername(String username) {
        if (username == null || TextUtils.isEmpty(username)) {
            return false;
        }
        return Pattern.matches(usernameRegex, username);
    }

    /**
     * Returns the id of the first configured entry whose url is a prefix of the given url, so list
     * order decides between overlapping prefixes. Returns null if the list or url is missing or
     * nothing matches.
     */
    public static String findH5UrlId(String url) {
        List<ConfigurationInfo.H5Url> urlList = AppSettings.getH5Urls();
        if (urlList == null || TextUtils.isEmpty(url)) {
            return null;
        }

        for (ConfigurationInfo.H5Url h5Url : urlList) {
            if (url.startsWith(h5Url.url)) {
                return h5Url.id;
            }
        }
        return null;
    }

    // 是否含有中文
    public static boolean containsChinese(String string) {
        // Matches one ideograph in U+4E00..U+9FA5, and find() succeeds on the first such character
        // anywhere in the string; null input throws.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = pattern.matcher(string);
        return m.find();
    }

    // 提取口令
    public static String extractCode(String text) {
        String code = "";

        // The Φ form wins, and Θ is tried only when no Φ code is found. Example: 'xxΦab12CDΦ'
        // gives 'ab12CD'; with no match the result is the empty string.
        Matcher matcher = Pattern.compile("Φ([0-9A-Za-z]{6})Φ").matcher(text);
        if (matcher.find()) {
            code = matcher.group(1);
        } else {
            matcher = Pattern.compile("Θ([0-9A-Za-z]{6})Θ").matcher(text);
            if (matcher.find()) {
                code = matcher.group(1);
            }
        }
        return code;
    }

    public static String trimTrailingNewlines(String text) {
        // 去除字符串尾部的所有换行
        Matcher matcher = Pattern.compile("(\n+)$").matcher(text);
        // Java's $ lets the final run of '\n' match, so 'a\n\n' becomes 'a'; in 'a\r\n' only the
        // '\n' goes, leaving 'a\r'.
        if (matcher.find()){
            return text.substring(0, matcher.start());
        }
        return text;
    }

    /**
     * The list from AppSettings must be non-null; returns true when url starts with any entry, and
     * false for an empty list.
     */
    public static boolean startsWithConfiguredPrefix(String url) {
        List<String> interceptUrlList = AppSettings.getInterceptUrlList();
        for (String interceptUrl : interceptUrlList) {
            if (url.startsWith(interceptUrl)) {
                return true;
            }
        }
        return false;
    }

    // 淘宝/天猫
    public static boolean isTmallUrl(String url) {
        // Prefix checks are case-sensitive and https-only, so an http link or an uppercase host
        // does not match.
        return url.startsWith("https://detail.tmall.com/")
                || url.startsWith("https://detail.m.tmall")
                || url.startsWith("https://h5.m.taobao.com")
                || url.startsWith("https://detail.ju.taobao.com")
                || url.startsWith("https://ju.taobao.com");
    }

    /**
     * Like the other shop checks, this tests literal prefixes; JD links outside these five forms
     * return false.
     */
    public static boolean isJdUrl(String url) {
        return url.startsWith("https://item.m.jd.com/ware/view.action?")
                || url.startsWith("https://wqs.jd.com/pingou/item.shtml?")
                || url.startsWith("https://item.m.jd.com/product/")
                || url.startsWith("https://mitem.jd")
                || url.startsWith("https://wqitem.jd.com/item/view");
    }

    // 拼多多
    public static boolean isPinduoduoUrl(String url) {
        // A single https prefix; any other host form returns false.
        return url.startsWith("https://mobile.yangkeduo.com/");
    }

    /**
     * True for any of three https prefixes, checked in order with short-circuit evaluation.
     */
    public static boolean isVipUrl(String url) {
        return url.startsWith("https://www.vipglobal.hk/") || url.startsWith("https://detail.vip.com/") || url.startsWith("https://m.vip.com/");
    }

}
