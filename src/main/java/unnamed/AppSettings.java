/*
 * Persists the app's settings, session and cached server data as key-value entries. Every entry
 * lives in the prefs file named by infoPrefsName except the home promotion list, which is kept
 * under pageCachePrefsName. Some accessors use the platform SharedPreferences directly and others
 * use SPUtils on the same file name, so both paths reach the same entries by key. Session values
 * are encrypted before storage and decrypted on read. Structured objects are stored as JSON
 * strings and parsed again on each read, with built-in defaults or null when nothing usable is
 * stored. The class keeps no state besides key constants, so each call fetches the preferences
 * again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BackupDomainInfo;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {
     //密钥存储
    public static void saveSession(String userName, String userId,String accessToken) {
        // Each value is encrypted with the MainApplication field that is also its preference key,
        // so the three getters must pass that same field to aesDecrypt; renaming one of those
        // fields changes both where a value lives and what it is decrypted with.
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String accessTokenValue =  CryptoUtils.aesEncrypt(MainApplication.accessToken, accessToken);
        String userNameValue =  CryptoUtils.aesEncrypt(MainApplication.userName, userName);
        String userIdValue =  CryptoUtils.aesEncrypt(MainApplication.userId, userId);
        editor.putString(MainApplication.userName, userNameValue);
        editor.putString(MainApplication.userId, userIdValue);
        editor.putString(MainApplication.accessToken, accessTokenValue);
        // All three entries go through one editor, so they are committed together by a single
        // apply, which updates the in-memory preferences at once and writes to disk in the
        // background.
        editor.apply();
    }
    /**
     * Returns the userName argument of saveSession, decrypted with the same MainApplication field
     * that keys it.
     */
    public static String getUserName() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        // A missing entry yields the empty string, which is passed to aesDecrypt as it is; no
        // absence check happens before decryption.
        return CryptoUtils.aesDecrypt(MainApplication.userName,sharedPreferences.getString(MainApplication.userName, ""));
    }

    /**
     * Returns the userId argument of saveSession, because that is what is stored under
     * MainApplication.userId.
     */
    public static String getUserId() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return CryptoUtils.aesDecrypt(MainApplication.userId,sharedPreferences.getString(MainApplication.userId, ""));
    }
    /**
     * Returns the accessToken argument of saveSession, read from the
     * MainApplication.accessToken key.
     */
    public static String getAccessToken() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return CryptoUtils.aesDecrypt(MainApplication.accessToken,sharedPreferences.getString(MainApplication.accessToken, ""));
    }
    /**
     * Stored as a float under the tao_rate key; see getTaoRate for the value returned before any
     * call.
     */
    public static void setTaoRate(float taoRate) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(AppSettings.taoRate, taoRate);
        editor.apply();
    }
    public static float getTaoRate() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        // Returns 0.45 until setTaoRate has stored a value.
        return sharedPreferences.getFloat(AppSettings.taoRate,0.45f);
    }
    /**
     * Only tests whether the key exists, not what it holds, so saveSession with any token, even an
     * empty string, makes this true.
     */
    public static boolean hasAccessToken() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.contains(MainApplication.accessToken);
    }
    /**
     * The string is stored unchanged; getAddTime returns "" until something is saved.
     */
    public static void setAddTime(String addTime) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppSettings.addTime, addTime);
        editor.apply();
    }
    public static String getAddTime() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppSettings.addTime, "");
    }
    /**
     * Stores a version code under show_next; getShowNext returns 0 until one has been saved.
     */
    public static void setShowNext(int versionCode) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(AppSettings.showNext, versionCode);
        editor.apply();
    }
    public static int getShowNext() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(AppSettings.showNext, 0);
    }

    /**
     * Stored as a plain string; getVersions falls back to "" when the key is absent.
     */
    public static void setVersions(String versions) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppSettings.versions, versions);
        editor.apply();
    }
    public static String getVersions() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppSettings.versions, "");
    }
    /**
     * infoPrefsName backs every accessor in this class except setHomePromotion and
     * getHomePromotion, which use pageCachePrefsName.
     */
    public static final String infoPrefsName = "info";
    public static final String pageCachePrefsName = "page_cache";
    private static final String showHomeTransferDialogVersionCodeKey = "show_home_transfer_dialog_version_code";

    /**
     * Stored as a long; getOpenAppTime returns 0 until a time has been saved.
     */
    public static void setOpenAppTime(long openApp) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(AppSettings.openAppTime, openApp);
        editor.apply();
    }
    public static long getOpenAppTime() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(AppSettings.openAppTime, 0);
    }

    /**
     * Trailing newlines are trimmed before storing, so getSeekClipboardContent returns the trimmed
     * form; any text compared against it needs the same trimming to match.
     */
    public static void setSeekClipboardContent(String seekClipboardContent) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppSettings.seekClipboardContent, ValidationUtils.trimTrailingNewlines(seekClipboardContent));
        editor.apply();
    }

    public static String getSeekClipboardContent() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppSettings.seekClipboardContent, "");
    }

    /**
     * Stored as a long; the getter returns 0 when no size has been saved.
     */
    public static void setDownloadApkSize(long size) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(AppSettings.downloadApkSize, size);
        editor.apply();
    }


    /**
     * The declared type is a boxed Long, but getLong yields a primitive, so the result is never
     * null and 0 stands for nothing stored.
     */
    public static Long getDownloadApkSize() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(AppSettings.downloadApkSize, 0L);
    }

    /**
     * Holds an int that getShareConfigTb reads back as bit flags.
     */
    private static final String shareConfigTb = "share_config_tb";
    public static void setShareConfigTb(int shareConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareConfigTb, shareConfig);
    }
    public static int getShareConfigTb() {
        // -1 is what SPUtils.getInt without a default returns for a missing key, so an unset value
        // becomes 1 here.
        int shareConfig = SPUtils.getInstance(infoPrefsName).getInt(shareConfigTb);
        if (shareConfig == -1) {
            shareConfig = 1;
        }
        //防止只接分享关闭
//        强制修改个人设置的分享方式
        shareConfig |= 1;
        // Because of the OR with 1 just above, bit 0 is always set on return: a saved 0 comes back
        // as 1 and a saved 2 as 3.
        return shareConfig;
    }

    private static final String tbIndentCookie = "tb_indent_cookie";
    /**
     * The cookie is stored as a plain string; getTbIndentCookie returns "" when none is saved.
     */
    public static void setTbIndentCookie(String cookie) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppSettings.tbIndentCookie, cookie);
        editor.apply();
    }
    public static String getTbIndentCookie() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppSettings.tbIndentCookie, "");
    }

    /**
     * Public key for the last-modified time of the configuration, stored as a string with "" as
     * the default.
     */
    public static final String configLastModifiedTimeKey = "config_last_modified_time";
    public static void setConfigLastModifiedTime(String configLastModifiedTime) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(configLastModifiedTimeKey, configLastModifiedTime);
        editor.apply();
    }
    public static String getConfigLastModifiedTime() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(configLastModifiedTimeKey, "");
    }

    private static final String hasShownPrivacyDialogVersionCode = "has_shown_privacy_dialog_version_code";
    /**
     * Stores a version code; getHasShownPrivacyDialogVersionCode returns 0 until one is saved.
     */
    public static void setHasShownPrivacyDialogVersionCode(int versionCode) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(AppSettings.hasShownPrivacyDialogVersionCode, versionCode);
        editor.apply();
    }
    public static int getHasShownPrivacyDialogVersionCode() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(AppSettings.hasShownPrivacyDialogVersionCode, 0);
    }

    /**
     * Public key names; within this class, taoRate backs the tao rate accessors and
     * teamFilterSetting backs the team filter accessors.
     */
    public static final String taoRate = "tao_rate";
    public static final String teamFilterSetting = "Team_Filter_Setting";//团队筛选
    public static final String openTb = "open_tb";
    public static final String tbNick = "tb_nick";
    public static final String tbAuthTime = "tb_auth_time";
    public static final String tbBuyAuth = "tb_buy_auth";
    public static final String tbShareAuth = "tb_share_auth";
    public static final String tbShareAuthToast = "tb_share_auth_toast";
    private static final String addTime = "add_time";
    private static final String showNext = "show_next";
    private static final String versions = "versions";
    private static final String openAppTime = "open_app_time";
    private static final String seekClipboardContent = "seek_clipboard_content";
    private static final String downloadApkSize = "download_apk_size";

    /**
     * The whole ConfigurationInfo becomes one JSON string under "config"; getThirdPartyScheme,
     * getInterceptUrlList and getH5Urls each parse that string again on every call and pick out
     * one field.
     */
    public static void setConfiguration(ConfigurationInfo configurationInfo) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Gson turns a null configurationInfo into the text "null"; that text is not empty, and
        // parsing it gives null, so the getters below fall back to their defaults.
        String configInfoJson = new Gson().toJson(configurationInfo);
        editor.putString("config", configInfoJson);
        editor.apply();
    }

    public static ConfigurationInfo.ThirdPartyScheme getThirdPartyScheme() {
        // Three outcomes: the stored scheme; DefaultConfig's scheme when nothing is stored or the
        // field is absent; or null when reading or parsing throws.
        StringBuilder data = new StringBuilder();
        try {
            SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
            data.append(sharedPreferences.getString("config", ""));
            // TextUtils.isEmpty accepts any CharSequence, so the builder is checked without first
            // turning it into a String.
            if (!TextUtils.isEmpty(data)) {
                ConfigurationInfo configurationInfo = new Gson().fromJson(data.toString(), ConfigurationInfo.class);
                if (configurationInfo != null && configurationInfo.thirdparty_scheme != null) {
                    return configurationInfo.thirdparty_scheme;
                }
                return DefaultConfig.getDefaultThirdPartyScheme();
            } else {
                return DefaultConfig.getDefaultThirdPartyScheme();
            }
        } catch (Exception ignore) {}
        // Reached only when an exception was swallowed above; every other path has already
        // returned.
        return null;
    }

    /**
     * Every path, including a thrown exception, returns a list: the stored list if it is
     * non-empty, otherwise the defaults. An empty stored list is treated the same as a missing
     * one.
     */
    public static List<String> getInterceptUrlList() {
        try {
            StringBuilder data = new StringBuilder();
            SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
            data.append(sharedPreferences.getString("config", ""));
            if (!TextUtils.isEmpty(data)) {
                ConfigurationInfo configurationInfo = new Gson().fromJson(data.toString(), ConfigurationInfo.class);
                if (configurationInfo != null && configurationInfo.intercept_url_list != null && !configurationInfo.intercept_url_list.isEmpty()) {
                    return configurationInfo.intercept_url_list;
                }
                return defaultInterceptUrls();
            } else {
                return defaultInterceptUrls();
            }
        } catch (Exception ignore) {
            return defaultInterceptUrls();
        }
    }

    private static List<String> defaultInterceptUrls() {
        // A new mutable list of fourteen fixed entries is built on each call, so a caller can
        // change it without affecting later calls.
        List<String> urls = new ArrayList<>();
        urls.add("https://detail.tmall.com/");
        urls.add("https://detail.m.tmall");
        urls.add("https://h5.m.taobao.com");
        urls.add("https://detail.ju.taobao.com");
        urls.add("https://ju.taobao.com");
        urls.add("https://item.m.jd.com/ware/view.action?");
        urls.add("https://wqs.jd.com/pingou/item.shtml?");
        urls.add("https://item.m.jd.com/product/");
        urls.add("https://mitem.jd");
        urls.add("https://wqitem.jd.com/item/view");
        urls.add("https://mobile.yangkeduo.com/");
        urls.add("https://www.vipglobal.hk/");
        urls.add("https://detail.vip.com/");
        urls.add("https://m.vip.com/");
        return urls;
    }

    public static List<ConfigurationInfo.H5Url> getH5Urls() {
        // Stays null only if reading or parsing throws. A stored list is returned even when it is
        // empty, because only a null field falls back to DefaultConfig, unlike
        // getInterceptUrlList.
        List<ConfigurationInfo.H5Url> h5Urls = null;
        try {
            StringBuilder data = new StringBuilder();
            SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
            data.append(sharedPreferences.getString("config", ""));
            if (!TextUtils.isEmpty(data)) {
                ConfigurationInfo configurationInfo = new Gson().fromJson(data.toString(), ConfigurationInfo.class);
                if (configurationInfo != null && configurationInfo.h5_url != null) {
                    h5Urls = configurationInfo.h5_url;
                } else {
                    h5Urls = DefaultConfig.getDefaultH5Urls();
                }
            } else {
                h5Urls = DefaultConfig.getDefaultH5Urls();
            }
        } catch (Exception ignore) {}
        return h5Urls;
    }

    public static void setTabBar(ConfigurationInfo.TabBar tab) {
        // The tab bar has its own "tabBar" key, so setConfiguration does not overwrite it.
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String tabJson = new Gson().toJson(tab);
        editor.putString("tabBar", tabJson);
        editor.apply();
    }
    @Nullable
    public static ConfigurationInfo.TabBar getTabBar() {
        // Returns null when nothing is stored or parsing fails, so callers must handle null as the
        // annotation states.
        try {
            StringBuilder data = new StringBuilder();
            SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
            data.append(sharedPreferences.getString("tabBar", ""));
            if (!TextUtils.isEmpty(data)) {
                return new Gson().fromJson(data.toString(), ConfigurationInfo.TabBar.class);
            }
        } catch (Exception ignore) { }
        return null;
    }

    /**
     * Keys for four test overrides; each setter stores its string unchanged.
     */
    private static final String testUa = "test_ua";
    private static final String testIp = "test_ip";
    private static final String testHostname = "test_hostname";
    private static final String testScheme = "test_scheme";
    public static void setTestUa(String value) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(testUa, value);
        editor.apply();
    }
    public static String getTestUa() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(testUa, "");
    }
    public static void setTestIp(String value) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(testIp, value);
        editor.apply();
    }
    public static String getTestIp() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(testIp, "");
    }
    public static void setTestHostname(String value) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(testHostname, value);
        editor.apply();
    }
    public static String getTestHostname() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(testHostname, "");
    }
    public static void setTestScheme(String value) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(testScheme, value);
        editor.apply();
    }
    public static String getTestScheme() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        // This is the only test getter with a non-empty default: it returns "https" when unset,
        // while the other three return "".
        return sharedPreferences.getString(testScheme, "https");
    }
    /**
     * The same key is read and written by two pairs of accessors,
     * setFirstEnterInform/getFirstEnterInform and the Spu variants, both with a default of true.
     */
    private final static String firstEnterInform = "first_enter_inform";
    public static void setFirstEnterInform(boolean firstEnterInformValue) {
        SPUtils.getInstance(infoPrefsName).put(firstEnterInform, firstEnterInformValue);
    }
    public static Boolean getFirstEnterInform() {
        return SPUtils.getInstance(infoPrefsName).getBoolean(firstEnterInform, true);
    }
    public static void setShareConfigJd(int shareConfig) {
        // shareConfigJd is declared near the end of the class; a method body may refer to a static
        // field declared later.
        SPUtils.getInstance(infoPrefsName).put(shareConfigJd, shareConfig);
    }
    public static int getShareConfigJd() {
        // Same pattern as getShareConfigTb but with bit 1: a missing value becomes 2, and the OR
        // with 2 below turns a saved 1 into 3 and a saved 0 into 2.
        int shareConfig = SPUtils.getInstance(infoPrefsName).getInt(shareConfigJd);
        if (shareConfig == -1) {
            shareConfig = 2;
        }
        //防止只接分享关闭
        shareConfig |= 2;
        return shareConfig;
    }
    private static final String shareConfigPdd = "share_config_pdd";
    public static void setShareConfigPdd(int shareConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareConfigPdd, shareConfig);
    }
    public static int getShareConfigPdd() {
        // Same rule as getShareConfigJd: a missing value becomes 2 and bit 1 is forced on, so a
        // saved 4 returns 6.
        int shareConfig = SPUtils.getInstance(infoPrefsName).getInt(shareConfigPdd);
        if (shareConfig == -1) {
            shareConfig = 2;
        }
        //防止只接分享关闭
        shareConfig |= 2;
        return shareConfig;
    }

    private static final String shareConfigDouyin = "share_config_douyin";
    public static void setShareConfigDouyin(int shareConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareConfigDouyin, shareConfig);
    }

    public static int getShareConfigDouyin() {
        // Unlike the Tb, Jd and Pdd getters, this one only replaces a missing value (with 1) and
        // forces no bits, so a saved 0 comes back as 0.
        int shareConfig = SPUtils.getInstance(infoPrefsName).getInt(shareConfigDouyin);
        if (shareConfig == -1) {
            shareConfig = 1;
        }
        return shareConfig;
    }

    private static final String shareConfigVip = "share_config_vip";
    public static void setShareConfigVip(int shareConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareConfigVip, shareConfig);
    }
    public static int getShareConfigVip() {
        // A missing value becomes 2; no bits are forced, so stored values come back unchanged.
        int shareConfig = SPUtils.getInstance(infoPrefsName).getInt(shareConfigVip);
        if (shareConfig == -1) {
            shareConfig = 2;
        }
        return shareConfig;
    }
    private static final String shareConfigKuaishou = "share_config_kuaishou";
    public static void setShareConfigKuaishou(int shareConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareConfigKuaishou, shareConfig);
    }
    public static int getShareConfigKuaishou() {
        // A missing value becomes 1; stored values are returned unchanged.
        int shareConfig = SPUtils.getInstance(infoPrefsName).getInt(shareConfigKuaishou);
        if (shareConfig == -1) {
            shareConfig = 1;
        }
        return shareConfig;
    }

    private static final String shareCircleConfigTb = "share_circle_config_tb";
    /**
     * The circle-share getters only replace a missing value: Tb, Douyin and Kuaishou default to 1,
     * and Jd, Pdd and Vip default to 2. None of them force any bits.
     */
    public static void setShareCircleConfigTb(int shareCircleConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareCircleConfigTb, shareCircleConfig);
    }
    public static int getShareCircleConfigTb() {
        int shareCircleConfig = SPUtils.getInstance(infoPrefsName).getInt(shareCircleConfigTb);
        if (shareCircleConfig == -1) {
            shareCircleConfig = 1;
        }
        return shareCircleConfig;
    }
    private static final String shareCircleConfigJd = "share_circle_config_jd";
    public static void setShareCircleConfigJd(int shareCircleConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareCircleConfigJd, shareCircleConfig);
    }
    public static int getShareCircleConfigJd() {
        int shareCircleConfig = SPUtils.getInstance(infoPrefsName).getInt(shareCircleConfigJd);
        if (shareCircleConfig == -1) {
            shareCircleConfig = 2;
        }
        return shareCircleConfig;
    }
    private static final String shareCircleConfigPdd = "share_circle_config_pdd";
    public static void setShareCircleConfigPdd(int shareCircleConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareCircleConfigPdd, shareCircleConfig);
    }
    public static int getShareCircleConfigPdd() {
        int shareCircleConfig = SPUtils.getInstance(infoPrefsName).getInt(shareCircleConfigPdd);
        if (shareCircleConfig == -1) {
            shareCircleConfig = 2;
        }
        return shareCircleConfig;
    }
    private static final String shareCircleConfigDouyin = "share_circle_config_douyin";
    public static void setShareCircleConfigDouyin(int shareCircleConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareCircleConfigDouyin, shareCircleConfig);
    }
    public static int getShareCircleConfigDouyin() {
        int shareCircleConfig = SPUtils.getInstance(infoPrefsName).getInt(shareCircleConfigDouyin);
        if (shareCircleConfig == -1) {
            shareCircleConfig = 1;
        }
        return shareCircleConfig;
    }
    private static final String shareCircleConfigVip = "share_circle_config_vip";
    public static void setShareCircleConfigVip(int shareCircleConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareCircleConfigVip, shareCircleConfig);
    }
    public static int getShareCircleConfigVip() {
        int shareCircleConfig = SPUtils.getInstance(infoPrefsName).getInt(shareCircleConfigVip);
        if (shareCircleConfig == -1) {
            shareCircleConfig = 2;
        }
        return shareCircleConfig;
    }
    private static final String shareCircleConfigKuaishou = "share_circle_config_kuaishou";
    public static void setShareCircleConfigKuaishou(int shareCircleConfig) {
        SPUtils.getInstance(infoPrefsName).put(shareCircleConfigKuaishou, shareCircleConfig);
    }
    public static int getShareCircleConfigKuaishou() {
        int shareCircleConfig = SPUtils.getInstance(infoPrefsName).getInt(shareCircleConfigKuaishou);
        if (shareCircleConfig == -1) {
            shareCircleConfig = 1;
        }
        return shareCircleConfig;
    }

    public static void setFirstEnterInformSpu(boolean firstEnterInformValue) {
        // Writes the same first_enter_inform entry as setFirstEnterInform, so either setter
        // changes what both getters return.
        SPUtils.getInstance(infoPrefsName).put(firstEnterInform, firstEnterInformValue);
    }
    public static Boolean getFirstEnterInformSpu() {
        return SPUtils.getInstance(infoPrefsName).getBoolean(firstEnterInform, true);
    }


    private final static String advertisement = "advertisement";
    public static void setAdvertisement(AdvertisementInfo advert) {
        // The ad is stored as a JSON string; getAdvertisement parses it again on each call.
        SPUtils.getInstance(infoPrefsName).put(advertisement, new Gson().toJson(advert));
    }
    private final static String imgShowNum = "img_show_num";
    public static void setImgShowNum(String showNum, int num) {
        // The count key is img_show_num with showNum appended directly and no separator, so
        // showNum "12" uses img_show_num12 and each distinct showNum keeps its own counter.
        SPUtils.getInstance(infoPrefsName).put(imgShowNum+showNum, num);
    }
    public static int getImgShowNum(String showNum) {
        // Returns 0 for any showNum whose counter has never been stored.
        return SPUtils.getInstance(infoPrefsName).getInt(imgShowNum+showNum, 0);
    }
    private final static String personalized = "personalized";
    public static void setPersonalized(boolean status) {
        SPUtils.getInstance(infoPrefsName).put(personalized, status);
    }
    public static boolean getPersonalized() {
        // Returns true until setPersonalized has stored a value.
        return SPUtils.getInstance(infoPrefsName).getBoolean(personalized, true);
    }

    public static AdvertisementInfo getAdvertisement() {
        // Returns null when nothing is stored or parsing fails; a stored setAdvertisement(null) is
        // saved as "null", which also parses to null.
        try {
            StringBuilder data = new StringBuilder();
            data.append(SPUtils.getInstance(infoPrefsName).getString(advertisement, ""));
            if (!TextUtils.isEmpty(data)) {
                return new Gson().fromJson(data.toString(), AdvertisementInfo.class);
            }
        } catch (Exception ignore) { }
        return null;
    }
    private final static String webHost = "web_host";
    public static void setWebHost(String host) {
        SPUtils.getInstance(infoPrefsName).put(webHost, host);
    }
    public static String getWebHost() {
        // Returns the built-in host until setWebHost stores one; a stored value is returned as it
        // is.
        return SPUtils.getInstance(infoPrefsName).getString(webHost, "https://h5.shop.example");
    }
    private final static String baseUrl = "base_url";
    public static void setBaseUrl(String url) {
        SPUtils.getInstance(infoPrefsName).put(baseUrl, url);
    }
    public static String getBaseUrl() {
        // Unlike getWebHost's default, this default has no scheme prefix; a stored value replaces
        // it unchanged.
        return SPUtils.getInstance(infoPrefsName).getString(baseUrl, "newapi.shop.example");
    }

    private final static String backupDomainList = "backup_domain_list";
    public static void setBackupDomainList(BackupDomainInfo advert) {
        SPUtils.getInstance(infoPrefsName).put(backupDomainList, GsonHolder.getGson().toJson(advert));
    }
    public static BackupDomainInfo getBackupDomainList() {
        // No try block here, so any exception from parsing reaches the caller; when nothing is
        // stored, the empty string is what gets parsed.
        return GsonHolder.getGson().fromJson(SPUtils.getInstance(infoPrefsName).getString(backupDomainList, ""), BackupDomainInfo.class);
    }


    private final static String homePromotion = "home_promotion";
    public static void setHomePromotion(List<HomeTypeSettingInfo> list) {
        // Kept in the pageCachePrefsName file, apart from every other setting in this class.
        SPUtils.getInstance(pageCachePrefsName).put(homePromotion, GsonHolder.getGson().toJson(list));
    }
    public static List<HomeTypeSettingInfo> getHomePromotion() {
        // The TypeToken supplies the generic element type so the list is rebuilt with
        // HomeTypeSettingInfo elements; no null fallback is applied, unlike getSearchHistory.
        return GsonHolder.getGson().fromJson(SPUtils.getInstance(pageCachePrefsName).getString(homePromotion), new TypeToken<List<HomeTypeSettingInfo>>() {}.getType());
    }
    public static void setTeamFilterSetting(String teamFilterSettings) {
        // Uses the public teamFilterSetting key; the getter reads it with SPUtils' own default for
        // a missing string.
        SPUtils.getInstance(infoPrefsName).put(teamFilterSetting, teamFilterSettings);
    }
    public static String getTeamFilterSetting() {
        return SPUtils.getInstance(infoPrefsName).getString(teamFilterSetting);
    }

    public static void setAppVersionTwo(String appVersionTwo) {
        // Writes through the platform editor while getAppVersionTwo reads through SPUtils; both
        // open the prefs file named infoPrefsName, so they meet on the same key.
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("kAkbUserAppVersionTwo", appVersionTwo);
        editor.apply();
    }
    public static String getAppVersionTwo() {
        String versionTwo = SPUtils.getInstance(infoPrefsName).getString("kAkbUserAppVersionTwo");
        // A missing or empty value is reported as "0".
        if (TextUtils.isEmpty(versionTwo)) {
            versionTwo = "0";
        }
        return versionTwo;
    }
    public static void setNetAppVersion(String netApVersion) {
        // Written and read only through SPUtils, without any default substitution.
        SPUtils.getInstance(infoPrefsName).put("kAkbUserNetAppVersion", netApVersion);
    }
    public static String getNetAppVersion() {
        return SPUtils.getInstance(infoPrefsName).getString("kAkbUserNetAppVersion");
    }


    public static void setShowHomeTransferDialogVersionCode(int versionCode) {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores a version code; the getter below returns 0 until one is saved.
        editor.putInt(AppSettings.showHomeTransferDialogVersionCodeKey, versionCode);
        editor.apply();
    }

    public static int getShowHomeTransferDialogVersionCode() {
        SharedPreferences sharedPreferences = MainApplication.instance.getSharedPreferences(infoPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(AppSettings.showHomeTransferDialogVersionCodeKey, 0);
    }

    public static void setAdUserId(String id) {
        // The id is stored as given and read back with SPUtils' default for a missing string.
        SPUtils.getInstance(infoPrefsName).put("kSaveAdUserId", id);
    }
    public static String getAdUserId() {
        return SPUtils.getInstance(infoPrefsName).getString("kSaveAdUserId");
    }

    public static void setTurnOfAdFlag(String val) {
        // Stored unchanged; getTurnOfAdFlag applies no default of its own.
        SPUtils.getInstance(infoPrefsName).put("kTurnOfAdFlag", val);
    }
    public static String getTurnOfAdFlag() {
        return SPUtils.getInstance(infoPrefsName).getString("kTurnOfAdFlag");
    }

    public static void setUserCloseAd(String val) {
        // Stored as a string; getUserCloseAd reports "0" while it is unset or empty.
        SPUtils.getInstance(infoPrefsName).put("kSaveUserCloseAd", val);
    }
    public static String getUserCloseAd() {
        String val = SPUtils.getInstance(infoPrefsName).getString("kSaveUserCloseAd");
        // A missing or empty value becomes "0".
        if (TextUtils.isEmpty(val)) {
            val = "0";
        }
        return val;
    }
    public static void setUserCloseScreenAd(String val) {
        SPUtils.getInstance(infoPrefsName).put("kSaveUserCloseScreenAd", val);
    }
    public static String getUserCloseScreenAd() {
        String val = SPUtils.getInstance(infoPrefsName).getString("kSaveUserCloseScreenAd");
        // Same rule as getUserCloseAd: a missing or empty value becomes "0".
        if (TextUtils.isEmpty(val)) {
            val = "0";
        }
        return val;
    }



    /**
     * Logged in once a session token is stored (same test as hasAccessToken).
     */
    public static boolean isLoggedIn() {
        return hasAccessToken();
    }

    /**
     * "1" makes a clipboard search post its ClipboardSeekEvent first; anything else searches
     * directly.
     */
    public static String getSeekMode() {
        // The default is "0", so until "1" is stored, the mode is the direct search.
        return SPUtils.getInstance(infoPrefsName).getString("seek_mode", "0");
    }

    private final static String searchHistory = "search_history";
    public static void setSearchHistory(List<String> list) {
        // The list is stored as one JSON array string, so its order is kept.
        SPUtils.getInstance(infoPrefsName).put(searchHistory, GsonHolder.getGson().toJson(list));
    }
    public static List<String> getSearchHistory() {
        List<String> list = GsonHolder.getGson().fromJson(SPUtils.getInstance(infoPrefsName).getString(searchHistory), new TypeToken<List<String>>() {}.getType());
        // A null parse result, for example when nothing is stored, becomes a new empty ArrayList,
        // so callers can add to it without a null check.
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Key for setShareConfigJd and getShareConfigJd.
     */
    private static final String shareConfigJd = "share_config_jd";

}
