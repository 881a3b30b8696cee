/*
 * Turns the JSON body of an ad request into an AdResponse, then checks that the returned ads fit
 * the requesting slot. parseAdResponse drives the work: it reads the top-level fields, decodes the
 * settings string through parseSettings, the extra info through parseSundryParams and an optional
 * config block, then builds one AdItem per entry of the ad array, calling parseImpression,
 * parseAppInfo and parseAdConfig for the nested parts. Settings, sundry parameters and config
 * objects are built once per response, and the same instances go to every item read from an
 * object. The result is wrapped in a ParseResult by validateAds, or by parseAdResponse itself when
 * no ads arrive or parsing throws. Parsing also has side effects: it hands a preload description
 * to PreloadManager and may notify config-update listeners.
 */
package com.torvalia;

import android.text.TextUtils;
import android.util.Base64;

import com.torvalia.adsdk.lib.constants.PtgErrorCode;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.AppInfo;
import com.torvalia.adsdk.lib.utils.EncodeUtil;
import com.torvalia.adsdk.lib.utils.TextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields of its own between calls.
 */
public final class AdResponseParser {

    /**
     * Outcome of a parse or check: on success response is set and error is null, on failure
     * response is null and error carries a code and message; every construction in this file keeps
     * that pairing.
     */
    public static final class ParseResult {
        public final boolean success;
        public final AdResponse response;
        public final AdError error;

        /**
         * Takes the concrete AdErrorImpl but exposes it through the AdError type.
         */
        public ParseResult(boolean success, AdResponse response, AdErrorImpl error) {
            this.success = success;
            this.response = response;
            this.error = error;
        }
    }

    /**
     * Reads an ad's creative config from an object whose keys come from JsonKeys.adConfigKey and
     * JsonKeys.adConfigEntryKey; a null input returns null, and missing strings become the empty
     * string and missing numbers 0, per the optString and optInt defaults.
     */
    public static AdConfig parseAdConfig(JSONObject configObject) {
        ArrayList<AdSourceItem> sourceItems;
        PositionConfig positionConfig = null;

        if (configObject == null) {
            return null;
        }
        // A missing or empty source array leaves sourceItems null rather than an empty list, so
        // readers must check for null.
        JSONArray sourceArray = configObject.optJSONArray(JsonKeys.adConfigKey("1"));
        if (sourceArray == null || sourceArray.length() <= 0) {
            sourceItems = null;
        } else {
            ArrayList<AdSourceItem> parsedItems = new ArrayList<>();
            int length = sourceArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject sourceObject = sourceArray.optJSONObject(i);
                String url = sourceObject.optString(JsonKeys.adConfigEntryKey("1"));
                // Entries without a URL are dropped; for example, three entries where the second
                // has no URL give a list of two, in array order.
                if (!TextUtils.isEmpty(url)) {
                    AdSourceItem adSourceItem = new AdSourceItem();
                    adSourceItem.url = url;
                    adSourceItem.width = sourceObject.optInt(JsonKeys.adConfigEntryKey("2"));
                    adSourceItem.height = sourceObject.optInt(JsonKeys.adConfigEntryKey("3"));
                    sourceObject.optString(JsonKeys.adConfigEntryKey("5"));
                    parsedItems.add(adSourceItem);
                }
            }
            // If every entry was dropped, the list is replaced by null, matching the missing-array
            // case.
            sourceItems = parsedItems.isEmpty() ? null : parsedItems;
        }
        JSONObject positionObject = configObject.optJSONObject(JsonKeys.adConfigKey("2"));
        // The position block is kept only when it has a non-empty URL; otherwise positionConfig
        // stays null even if width, height or duration were present.
        if (positionObject != null) {
            String url = positionObject.optString(JsonKeys.adConfigEntryKey("1"));
            if (!TextUtils.isEmpty(url)) {
                PositionConfig parsedPosition = new PositionConfig();
                parsedPosition.url = url;
                parsedPosition.width = positionObject.optInt(JsonKeys.adConfigEntryKey("2"));
                parsedPosition.height = positionObject.optInt(JsonKeys.adConfigEntryKey("3"));
                parsedPosition.duration = positionObject.optInt(JsonKeys.adConfigEntryKey("4"));
                positionObject.optString(JsonKeys.adConfigEntryKey("5"));
                parsedPosition.coverUrl = positionObject.optString(JsonKeys.adConfigEntryKey("6"));
                positionConfig = parsedPosition;
            }
        }
        AdConfig adConfig = new AdConfig();
        adConfig.slotId = configObject.optString(JsonKeys.adConfigKey("3"));
        adConfig.appId = configObject.optString(JsonKeys.adConfigKey("4"));
        adConfig.title = configObject.optString(JsonKeys.adConfigKey("5"));
        adConfig.description = configObject.optString(JsonKeys.adConfigKey("6"));
        adConfig.iconUrl = configObject.optString(JsonKeys.adConfigKey("7"));
        adConfig.buttonText = configObject.optString(JsonKeys.adConfigKey("8"));
        adConfig.source = configObject.optString(JsonKeys.adConfigKey("9"));
        adConfig.sourceItems = sourceItems;
        adConfig.positionConfig = positionConfig;
        return adConfig;
    }

    /**
     * Maps an app description object onto AppInfo, returning null for a null input; keys come from
     * JsonKeys.appInfoKey and missing fields become empty strings.
     */
    public static AppInfo parseAppInfo(JSONObject appObject) {
        WechatExt wechatExt = null;
        if (appObject == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setIcon_url(appObject.optString(JsonKeys.appInfoKey("1")));
        appInfo.setName(appObject.optString(JsonKeys.appInfoKey("2")));
        appInfo.setPackage_name(appObject.optString(JsonKeys.appInfoKey("3")));
        appInfo.setAppVersion(appObject.optString(JsonKeys.appInfoKey("4")));
        appInfo.setDevelopers(appObject.optString(JsonKeys.appInfoKey("5")));
        appInfo.setPrivacyProtocolUrl(appObject.optString(JsonKeys.appInfoKey("6")));
        appInfo.setPermissionProtocolUrl(appObject.optString(JsonKeys.appInfoKey("7")));
        appInfo.setFunctionDescUrl(appObject.optString(JsonKeys.appInfoKey("8")));
        // The nested object is optional; without it setWechatExt receives null.
        JSONObject wechatObject = appObject.optJSONObject(JsonKeys.appInfoKey("9"));
        if (wechatObject != null) {
            WechatExt parsedExt = new WechatExt();
            // Its key names are held in encoded form in JsonKeys.wechatKeys and are decoded
            // through EncodeUtil.decodeString before each lookup; a missing type reads as 0.
            parsedExt.type = wechatObject.optInt(EncodeUtil.decodeString(JsonKeys.wechatKeys.get("1")));
            parsedExt.appId = wechatObject.optString(EncodeUtil.decodeString(JsonKeys.wechatKeys.get("2")));
            parsedExt.userName = wechatObject.optString(EncodeUtil.decodeString(JsonKeys.wechatKeys.get("3")));
            parsedExt.path = wechatObject.optString(EncodeUtil.decodeString(JsonKeys.wechatKeys.get("4")));
            parsedExt.extInfo = wechatObject.optString(EncodeUtil.decodeString(JsonKeys.wechatKeys.get("5")));
            wechatExt = parsedExt;
        }
        appInfo.setWechatExt(wechatExt);
        return appInfo;
    }

    /**
     * Builds AdSettings from a string that is either Base64 text encrypted with the key from
     * KeyProvider or plain JSON; when the text cannot be parsed as JSON at all, a default
     * AdSettings is returned instead of null.
     */
    public static AdSettings parseSettings(String data) {
        // the input is kept as it is when it cannot be decrypted
        try {
            // NO_WRAP decoding expects the Base64 text without line breaks; if decoding or
            // decryption throws, data is left untouched and parsed as plain JSON below.
            data = EncodeUtil.decrypt(KeyProvider.getKey(), Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception e) {
        }
        try {
            AdSettings adSettings = new AdSettings();
            JSONObject settingsObject = new JSONObject(data);
            adSettings.version = settingsObject.optInt(JsonKeys.settingsKey("1"));
            // A missing request timeout defaults to 1501, as does the cache timeout below, while a
            // missing retry count defaults to 1.
            adSettings.requestTimeout = settingsObject.optInt(JsonKeys.settingsKey("2"), 1501);
            // retryCodes stays null when the key is absent but becomes an empty list for an empty
            // array; non-numeric entries are stored as 0 by optInt.
            JSONArray codeArray = settingsObject.optJSONArray(JsonKeys.settingsKey("19"));
            ArrayList<Integer> retryCodes = null;
            if (codeArray != null) {
                retryCodes = new ArrayList<>();
                int length = codeArray.length();
                for (int i = 0; i < length; i++) {
                    retryCodes.add(Integer.valueOf(codeArray.optInt(i)));
                }
            }
            adSettings.retryCodes = retryCodes;
            adSettings.cacheTimeout = settingsObject.optInt(JsonKeys.settingsKey("3"), 1501);
            adSettings.debugEnabled = settingsObject.optBoolean(JsonKeys.settingsKey("4"));
            adSettings.reportInterval = settingsObject.optInt(JsonKeys.settingsKey("5"));
            adSettings.reportBatchSize = settingsObject.optInt(JsonKeys.settingsKey("6"));
            adSettings.retryCount = settingsObject.optInt(JsonKeys.settingsKey("7"), 1);
            adSettings.preloadEnabled = settingsObject.optBoolean(JsonKeys.settingsKey("25"), false);
            adSettings.cacheEnabled = settingsObject.optBoolean(JsonKeys.settingsKey("8"));
            adSettings.cacheCount = settingsObject.optInt(JsonKeys.settingsKey("9"));
            adSettings.cacheExpire = settingsObject.optLong(JsonKeys.settingsKey("10"));
            adSettings.maxConcurrent = settingsObject.optInt(JsonKeys.settingsKey("11"));
            adSettings.reportMonitor = settingsObject.optBoolean(JsonKeys.settingsKey("12"));
            adSettings.muteEnabled = settingsObject.optBoolean(JsonKeys.settingsKey("13"));
            adSettings.autoPlay = settingsObject.optBoolean(JsonKeys.settingsKey("14"));
            JSONArray hostArray = settingsObject.optJSONArray(JsonKeys.settingsKey("15"));
            // Unlike retryCodes, hostList is never null: a missing or empty array yields an empty
            // list.
            ArrayList<String> hostList = new ArrayList<>();
            if (hostArray != null && hostArray.length() > 0) {
                for (int i = 0; i < hostArray.length(); i++) {
                    hostList.add(hostArray.optString(i));
                }
            }
            adSettings.hostList = hostList;
            // When absent, the close button size defaults to 36 by 36 and its margins to 3 and 3;
            // the double values are narrowed to float.
            adSettings.closeButtonWidth = (float) settingsObject.optDouble(JsonKeys.settingsKey("17"), 36.0d);
            adSettings.closeButtonHeight = (float) settingsObject.optDouble(JsonKeys.settingsKey("18"), 36.0d);
            adSettings.closeButtonMarginX = (float) settingsObject.optDouble(JsonKeys.settingsKey("23"), 3.0d);
            adSettings.closeButtonMarginY = (float) settingsObject.optDouble(JsonKeys.settingsKey("24"), 3.0d);
            adSettings.shakeEnabled = settingsObject.optBoolean(JsonKeys.settingsKey("20"), false);
            adSettings.slideEnabled = settingsObject.optBoolean(JsonKeys.settingsKey("21"), false);
            // The extras field is a JSON object held as a string; optString also returns the text
            // of a nested object, so both forms parse.
            String extrasJson = settingsObject.optString(JsonKeys.settingsKey("22"));
            HashMap<String, Object> extras = null;
            try {
                // An empty string leaves extras null; every value is stored in string form, so
                // {"a":1,"b":true} becomes a map of "a" to "1" and "b" to "true".
                if (!TextUtils.isEmpty(extrasJson)) {
                    extras = new HashMap<>();
                    JSONObject extrasObject = new JSONObject(extrasJson);
                    Iterator<String> keys = extrasObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        extras.put(key, extrasObject.optString(key));
                    }
                }
            } catch (Exception e) {
                // A malformed extras string discards any partly filled map but keeps the other
                // settings already read.
                extras = null;
            }
            adSettings.extras = extras;
            return adSettings;
        } catch (Exception e) {
            // Any failure in the main JSON parse yields a settings object with no field read from
            // the input.
            return new AdSettings();
        }
    }

    /**
     * Splits an item's "imp" object into immediate and delayed impression trackers; when "imp" is
     * absent, both fields of adItem keep their prior values.
     */
    public static void parseImpression(JSONObject itemObject, AdItem adItem) {
        JSONObject impressionObject = itemObject.optJSONObject("imp");
        if (impressionObject != null) {
            // Key "0" holds the trackers to fire at once; without it the immediate list is empty,
            // not null.
            JSONArray immediateArray = impressionObject.optJSONArray("0");
            ArrayList<String> immediateTrackers = new ArrayList<>();
            if (immediateArray != null) {
                for (int i = 0; i < immediateArray.length(); i++) {
                    immediateTrackers.add(immediateArray.optString(i));
                }
            }
            adItem.impressionTrackers = immediateTrackers;
            // Maps each delay, parsed as a long, to its tracker URLs; for
            // {"0":["a"],"1000":["b","c"],"x":["d"]} the immediate list is ["a"], the map is {1000
            // to ["b","c"]}, and "x" is skipped because it is not all digits.
            HashMap timedTrackers = new HashMap<>();
            Iterator<String> keys = impressionObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // numeric keys other than "0" hold trackers for a given delay
                if (TextUtils.isDigitsOnly(key) && Long.parseLong(key) != 0L) {
                    JSONArray trackerArray = impressionObject.optJSONArray(key);
                    ArrayList trackers = new ArrayList<>();
                    if (trackerArray != null) {
                        for (int i = 0; i < trackerArray.length(); i++) {
                            trackers.add(trackerArray.optString(i));
                        }
                    }
                    timedTrackers.put(Long.valueOf(key), trackers);
                }
            }
            adItem.timedImpressionTrackers = timedTrackers;
        }
    }

    /**
     * Checks the parsed response against the slot: a null slot gives 50027, no ads gives 50028,
     * and a style the slot type cannot show gives 50029; only the first ad's style and template
     * flag are examined.
     */
    public static ParseResult validateAds(AdResponse adResponse, AdSlot adSlot) {
        AdErrorImpl adErrorImpl;
        if (adSlot == null) {
            adErrorImpl = new AdErrorImpl();
            adErrorImpl.errorCode = 50027;
            adErrorImpl.errorMessage = PtgErrorCode.AD_SLOT_ERROR();
        } else {
            List<AdItem> list = adResponse.ads;
            if (list == null || list.isEmpty()) {
                adErrorImpl = new AdErrorImpl();
                adErrorImpl.errorCode = 50028;
                adErrorImpl.errorMessage = PtgErrorCode.AD_DATA_ERROR();
            } else {
                int adType = adSlot.getAdType();
                AdItem adItem = list.get(0);
                // A null first item is checked with an empty style and no template flag, so it
                // fails the fixed-style tests below.
                String style = adItem != null ? adItem.getStyle() : "";
                boolean template = adItem != null ? adItem.isTemplate() : false;
                // Self-rendered slots skip the style check entirely once at least one ad exists.
                if (adSlot.isSelfRender()) {
                    return new ParseResult(true, adResponse, null);
                }
                // Types 6, 7 and 100 each accept exactly one style; for example, a type 6 slot
                // passes only when the first ad's style is "101".
                if (6 == adType) {
                    if ("101".equals(style)) {
                        return new ParseResult(true, adResponse, null);
                    }
                    adErrorImpl = new AdErrorImpl();
                    adErrorImpl.errorCode = 50029;
                    adErrorImpl.errorMessage = PtgErrorCode.AD_STYLE_ERROR();
                } else if (8 == adType) {
                    int[] styles = AdStyleTable.getStyles(6);
                    int length = styles.length;
                    boolean supported = false;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        int styleId = styles[i];
                        if (BannerStyle.getName(styleId).equals(style)) {
                            if (template) {
                                supported = BannerStyle.isSupportedTemplate(styleId);
                            } else {
                                supported = BannerStyle.isSupported(styleId);
                            }
                            break;
                        }
                        i++;
                    }
                    // supported stays false when no id's name matches, so an unknown style fails
                    // as well.
                    if (supported) {
                        return new ParseResult(true, adResponse, null);
                    }
                    adErrorImpl = new AdErrorImpl();
                    adErrorImpl.errorCode = 50029;
                    adErrorImpl.errorMessage = PtgErrorCode.AD_STYLE_ERROR();
                } else if (5 == adType) {
                    int[] styles = AdStyleTable.getStyles(7);
                    int length = styles.length;
                    boolean supported = false;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        int styleId = styles[i];
                        if (FeedStyle.getName(styleId).equals(style)) {
                            if (template) {
                                supported = FeedStyle.isSupportedTemplate(styleId);
                            } else {
                                supported = FeedStyle.isSupported(styleId);
                            }
                            break;
                        }
                        i++;
                    }
                    if (supported) {
                        return new ParseResult(true, adResponse, null);
                    }
                    adErrorImpl = new AdErrorImpl();
                    adErrorImpl.errorCode = 50029;
                    adErrorImpl.errorMessage = PtgErrorCode.AD_STYLE_ERROR();
                } else if (7 == adType) {
                    if ("201".equals(style)) {
                        return new ParseResult(true, adResponse, null);
                    }
                    adErrorImpl = new AdErrorImpl();
                    adErrorImpl.errorCode = 50029;
                    adErrorImpl.errorMessage = PtgErrorCode.AD_STYLE_ERROR();
                } else if (100 == adType) {
                    if ("401".equals(style)) {
                        return new ParseResult(true, adResponse, null);
                    }
                    adErrorImpl = new AdErrorImpl();
                    adErrorImpl.errorCode = 50029;
                    adErrorImpl.errorMessage = PtgErrorCode.AD_STYLE_ERROR();
                } else {
                    adErrorImpl = new AdErrorImpl();
                    adErrorImpl.errorCode = 50029;
                    adErrorImpl.errorMessage = PtgErrorCode.AD_STYLE_ERROR();
                }
            }
        }
        return new ParseResult(false, null, adErrorImpl);
    }

    /**
     * Parses the full response for adSlot; a JSON syntax error or any other exception in the outer
     * block becomes error 1004 carrying the exception message, and an empty ad list becomes error
     * 10000.
     */
    public static ParseResult parseAdResponse(AdSlot adSlot, String json) {
        AdResponse adResponse = new AdResponse();
        try {
            JSONObject responseObject = new JSONObject(json);
            // requestId is captured here so every item below can carry the response's request id.
            String requestId = adResponse.requestId = responseObject.optString(JsonKeys.responseKey("1"));
            adResponse.code = responseObject.optInt(JsonKeys.responseKey("2"));
            adResponse.message = responseObject.optString(JsonKeys.responseKey("3"));
            adResponse.expireTime = responseObject.optLong(JsonKeys.responseKey("4"));
            adResponse.traceId = responseObject.optString(JsonKeys.responseKey("5"));
            adResponse.timestamp = responseObject.optLong(JsonKeys.responseKey("6"));
            adResponse.extInfo = responseObject.optString(JsonKeys.responseKey("7"));
            // A zero or missing timestamp is replaced by the current time and written back into
            // the JSON before rawJson is taken, so the stored copy matches the parsed value.
            if (adResponse.timestamp == 0L) {
                long now = adResponse.timestamp = System.currentTimeMillis();
                responseObject.put(JsonKeys.responseKey("6"), now);
            }
            adResponse.rawJson = responseObject.toString();
            // parseSettings falls back to a default object rather than null, so settings is used
            // below without a check.
            AdSettings settings = parseSettings(responseObject.optString(JsonKeys.responseKey("8")));
            HashMap sundryParams = parseSundryParams(adResponse.extInfo);
            // Adds one entry to the shared map: "true" only when reporting is enabled and the
            // monitor flag is set, otherwise "false".
            sundryParams.put("iReportM", String.valueOf(settings.isReportEnabled() && settings.reportMonitor));

            // values read before a failure in the config block are kept, the rest stay at their defaults
            String launchType = "";
            String launchToken = "";
            boolean reportDpState = false;
            boolean applyConfig = false;
            boolean reportAcs = false;
            double blurThreshold = 0.3d;
            IncentiveConfig incentiveConfig = null;
            InterstitialConfig interstitialConfig = null;
            CommonConfig commonConfig = null;
            try {
                String configJson = responseObject.optString(JsonKeys.responseKey("10"));
                // The config block is itself a JSON string inside the response; when it is empty,
                // every value keeps its default and the three config objects stay null.
                if (!TextUtils.isEmpty(configJson)) {
                    JSONObject configObject = new JSONObject(configJson);
                    // These two key names are kept encoded and are decoded through
                    // EncodeUtil.decodeString before the lookup.
                    launchType = configObject.optString(EncodeUtil.decodeString("bGlua01vZGU="));
                    launchToken = configObject.optString(EncodeUtil.decodeString("bGlua1NpZ24="));
                    reportDpState = configObject.optBoolean("reportDpState", false);
                    applyConfig = configObject.optBoolean("applyConfig", false);
                    reportAcs = configObject.optBoolean("reportAcs", false);
                    blurThreshold = configObject.optDouble("blurThreshold", 0.3d);
                    incentiveConfig = IncentiveConfig.parse(configObject.optJSONObject("incentiveVideoConfig"));
                    JSONObject interstitialObject = configObject.optJSONObject("interstitialConfig");
                    // Once the block is read this far, interstitialConfig is non-null even without
                    // an "interstitialConfig" object, with screenType and screenMode then 0.
                    InterstitialConfig parsedInterstitial = new InterstitialConfig();
                    if (interstitialObject != null) {
                        parsedInterstitial.screenType = interstitialObject.optInt("screenType");
                        parsedInterstitial.screenMode = interstitialObject.optInt("screenMode");
                    }
                    interstitialConfig = parsedInterstitial;
                    commonConfig = CommonConfig.parse(configObject.optJSONObject("commonConfig"));
                    JSONObject preloadObject = configObject.optJSONObject("pre");
                    PreloadConfig preloadConfig = null;
                    // A preload is described only when "pre" has both a non-empty id and a
                    // non-empty url; "itv" defaults to 0 and "cnp" to false.
                    if (preloadObject != null) {
                        String preloadId = preloadObject.optString("id");
                        if (!TextUtils.isEmpty(preloadId)) {
                            String preloadUrl = preloadObject.optString("url");
                            if (!TextUtils.isEmpty(preloadUrl)) {
                                String preloadParams = preloadObject.optString("par");
                                long interval = preloadObject.optLong("itv", 0L);
                                boolean cnp = preloadObject.optBoolean("cnp", false);
                                preloadConfig = new PreloadConfig(preloadId, preloadUrl, preloadParams, interval, cnp);
                            }
                        }
                    }
                    // Called for every non-empty config, with null when no complete preload
                    // description was found.
                    PreloadManager.preload(preloadConfig);
                    // When updateConfig is the string "1", each listener registered under
                    // "configUpdate" is called in turn on this thread before parsing continues; an
                    // exception from a listener ends the loop and is caught by the handler below.
                    if ("1".equals(configObject.optString("updateConfig"))) {
                        ConfigUpdateEvent event = new ConfigUpdateEvent();
                        CopyOnWriteArrayList<EventCallback<ConfigUpdateEvent>> callbacks = ConfigManager.INSTANCE.listeners.get("configUpdate");
                        if (!TextUtil.isEmpty(callbacks)) {
                            for (EventCallback<ConfigUpdateEvent> callback : callbacks) {
                                callback.onEvent(event);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            ArrayList<AdItem> adItems = new ArrayList<>();
            JSONArray adArray = responseObject.optJSONArray(JsonKeys.responseKey("9"));
            if (adArray != null) {
                // All items share one load time taken before the loop.
                long currentTimeMillis = System.currentTimeMillis();
                int length = adArray.length();
                int i = 0;
                // Every array entry yields an item, even one that is not an object; such an item
                // keeps only requestId, loadTime and adType.
                while (i < length) {
                    AdItem adItem = new AdItem();
                    adItem.requestId = requestId;
                    adItem.loadTime = currentTimeMillis;
                    // adSlot is dereferenced here, so a null slot with a non-empty ad array ends
                    // in the outer handler as error 1004.
                    adItem.adType = adSlot.getAdType();
                    JSONObject itemObject = adArray.optJSONObject(i);
                    if (itemObject != null) {
                        adItem.adSource = itemObject.optInt(JsonKeys.adItemKey("1"));
                        adItem.adId = itemObject.optString(JsonKeys.adItemKey("2"));
                        adItem.materialType = itemObject.optInt(JsonKeys.adItemKey("3"));
                        itemObject.optString(JsonKeys.adItemKey("4"));
                        adItem.interactionType = itemObject.optInt(JsonKeys.adItemKey("5"));
                        adItem.title = itemObject.optString(JsonKeys.adItemKey("6"));
                        adItem.description = itemObject.optString(JsonKeys.adItemKey("7"));
                        adItem.iconUrl = itemObject.optString(JsonKeys.adItemKey("8"));
                        itemObject.optString(JsonKeys.adItemKey("9"));
                        // optString returns the empty string for a missing key, so the decode also
                        // runs on that and gives an empty URL.
                        String encodedUrl = itemObject.optString(JsonKeys.adItemKey("10"));
                        String clickUrl;
                        if (encodedUrl != null) {
                            try {
                                // URL-decoding also turns "+" into a space, so "a%3Db+c" becomes
                                // "a=b c"; a malformed escape such as "%zz" throws
                                // IllegalArgumentException, which reaches the outer handler as
                                // error 1004.
                                clickUrl = URLDecoder.decode(encodedUrl, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                clickUrl = "";
                            }
                        } else {
                            clickUrl = "";
                        }
                        adItem.clickUrl = clickUrl;
                        // settings and sundryParams are the same instances for all items of the
                        // response, so a change made through one item is seen by the others.
                        adItem.settings = settings;
                        adItem.sundryParams = sundryParams;
                        adItem.expireTime = itemObject.optLong(JsonKeys.adItemKey("11"));
                        JSONObject priceObject = itemObject.optJSONObject(JsonKeys.adItemKey("12"));
                        EncryptedPrice price;
                        // Only the encrypted price string is kept; a missing price object leaves
                        // price null.
                        if (priceObject != null) {
                            price = new EncryptedPrice();
                            price.enPrice = priceObject.optString("enprice");
                        } else {
                            price = null;
                        }
                        adItem.price = price;
                        adItem.appInfo = parseAppInfo(itemObject.optJSONObject(JsonKeys.adItemKey("13")));
                        JSONArray array14 = itemObject.optJSONArray(JsonKeys.adItemKey("14"));
                        ArrayList<String> list14 = new ArrayList<>();
                        if (array14 != null) {
                            for (int j = 0; j < array14.length(); j++) {
                                list14.add(array14.optString(j));
                            }
                        }
                        JSONArray clickArray = itemObject.optJSONArray(JsonKeys.adItemKey("15"));
                        ArrayList<String> clickTrackers = new ArrayList<>();
                        if (clickArray != null) {
                            for (int j = 0; j < clickArray.length(); j++) {
                                clickTrackers.add(clickArray.optString(j));
                            }
                        }
                        adItem.clickTrackers = clickTrackers;
                        JSONArray showArray = itemObject.optJSONArray(JsonKeys.adItemKey("16"));
                        ArrayList<String> showTrackers = new ArrayList<>();
                        if (showArray != null) {
                            for (int j = 0; j < showArray.length(); j++) {
                                showTrackers.add(showArray.optString(j));
                            }
                        }
                        adItem.showTrackers = showTrackers;
                        JSONArray array17 = itemObject.optJSONArray(JsonKeys.adItemKey("17"));
                        ArrayList<String> list17 = new ArrayList<>();
                        if (array17 != null) {
                            for (int j = 0; j < array17.length(); j++) {
                                list17.add(array17.optString(j));
                            }
                        }
                        // Fills impressionTrackers and timedImpressionTrackers from the fixed key
                        // "imp" rather than a JsonKeys entry.
                        parseImpression(itemObject, adItem);
                        JSONObject eventObject = itemObject.optJSONObject(JsonKeys.adItemKey("18"));
                        // Event keys are kept as strings, unlike the delay keys in
                        // parseImpression; each maps to its tracker list, which is empty when the
                        // value is not an array.
                        HashMap eventTrackers = new HashMap();
                        if (eventObject != null) {
                            Iterator<String> keys = eventObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONArray trackerArray = eventObject.optJSONArray(key);
                                ArrayList trackers = new ArrayList();
                                if (trackerArray != null) {
                                    for (int j = 0; j < trackerArray.length(); j++) {
                                        trackers.add(trackerArray.optString(j));
                                    }
                                }
                                eventTrackers.put(key, trackers);
                            }
                        }
                        adItem.eventTrackers = eventTrackers;
                        // Null when the item has no config object.
                        adItem.adConfig = parseAdConfig(itemObject.optJSONObject(JsonKeys.adItemKey("19")));
                        adItem.deepLink = itemObject.optString(JsonKeys.adItemKey("20"));
                        JSONArray successArray = itemObject.optJSONArray(JsonKeys.adItemKey("21"));
                        ArrayList<String> successTrackers = new ArrayList<>();
                        if (successArray != null) {
                            for (int j = 0; j < successArray.length(); j++) {
                                successTrackers.add(successArray.optString(j));
                            }
                        }
                        adItem.deepLinkSuccessTrackers = successTrackers;
                        JSONArray failArray = itemObject.optJSONArray(JsonKeys.adItemKey("22"));
                        ArrayList<String> failTrackers = new ArrayList<>();
                        if (failArray != null) {
                            for (int j = 0; j < failArray.length(); j++) {
                                failTrackers.add(failArray.optString(j));
                            }
                        }
                        adItem.deepLinkFailTrackers = failTrackers;
                        adItem.marketUrl = itemObject.optString(JsonKeys.adItemKey("23"));
                        // A missing timeout defaults to 3000.
                        adItem.timeout = itemObject.optInt(JsonKeys.adItemKey("24"), 3000);
                        // These configs come from the response's config block and are shared by
                        // all items.
                        adItem.commonConfig = commonConfig;
                        adItem.incentiveConfig = incentiveConfig;
                        adItem.interstitialConfig = interstitialConfig;
                        adItem.launchType = launchType;
                        adItem.launchToken = launchToken;
                        adItem.reportDpState = reportDpState;
                        adItem.applyConfig = applyConfig;
                        adItem.reportAcs = reportAcs;
                        adItem.blurThreshold = blurThreshold;
                        adItem.sid = itemObject.optString("sid");
                        // Self rendering applies only when the slot asks for it and the settings
                        // allow it.
                        adItem.selfRender = adSlot.isSelfRender() && settings.isSelfRenderAllowed();
                    }
                    adItems.add(adItem);
                    i++;
                }
            }
            adResponse.ads = adItems;
            // A non-empty list goes to validateAds, which decides success; an empty or missing ad
            // array fails with code 10000 and a fixed message.
            return !adItems.isEmpty() ? validateAds(adResponse, adSlot) : new ParseResult(false, null, new AdErrorImpl(10000, "没有获取到广告", null));
        } catch (Exception e) {
            return new ParseResult(false, null, new AdErrorImpl(1004, e.getMessage(), null));
        }
    }

    /**
     * Reads the "sundryParams" entry of the extra-info JSON into a string map; it always returns a
     * map, which is empty when extInfo is empty, is not JSON, or lacks the entry.
     */
    public static HashMap parseSundryParams(String extInfo) {
        HashMap hashMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(extInfo)) {
                // The entry may be a nested object or a JSON string, since optString returns the
                // object's text either way; for {"sundryParams":{"k":2}} the map holds "k" to "2".
                String sundryJson = new JSONObject(extInfo).optString("sundryParams");
                if (!TextUtils.isEmpty(sundryJson)) {
                    JSONObject sundryObject = new JSONObject(sundryJson);
                    Iterator<String> keys = sundryObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        hashMap.put(key, sundryObject.optString(key));
                    }
                }
            }
        } catch (Exception e) {
        }
        return hashMap;
    }
}
