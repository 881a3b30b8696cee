/*
 * Mutable public-field holder for one ad: its ids, creative text and links, tracker URL lists,
 * price and per-format configs. It adds two derived values. getStyle gives materialType as a
 * decimal string, and isTemplate is the negation of selfRender.
 */
package com.torvalia;

import com.torvalia.adsdk.lib.model.AppInfo;

import java.util.HashMap;
import java.util.List;

/** One ad of an answer. */
public class AdItem {
    public String requestId;
    public long loadTime;
    public int adType;
    public int adSource;
    public String adId;
    public int materialType;
    public int interactionType;
    public String title;
    public String description;
    public String iconUrl;
    public String clickUrl;
    public String deepLink;
    public String marketUrl;
    public String sid;
    public String launchType;
    public String launchToken;
    public AdSettings settings;
    public HashMap<String, String> sundryParams;
    public long expireTime;
    public EncryptedPrice price;
    public AppInfo appInfo;
    public List<String> clickTrackers;
    public List<String> showTrackers;
    public List<String> impressionTrackers;
    public List<String> deepLinkSuccessTrackers;
    public List<String> deepLinkFailTrackers;
    /**
     * Each Long key maps to its own list of tracker URLs.
     */
    public HashMap<Long, List<String>> timedImpressionTrackers;
    public HashMap<String, List<String>> eventTrackers;
    public AdConfig adConfig;
    public int timeout;
    public CommonConfig commonConfig;
    public IncentiveConfig incentiveConfig;
    public InterstitialConfig interstitialConfig;
    public boolean reportDpState;
    public boolean applyConfig;
    public boolean reportAcs;
    public boolean selfRender;
    public double blurThreshold;

    /** The style code of the ad's material, e.g. "101". */
    public String getStyle() {
        // An unset materialType (0) gives "0", never null.
        return String.valueOf(materialType);
    }

    /** A template ad is rendered by the SDK, not by the app. */
    public boolean isTemplate() {
        // A new AdItem has selfRender false, so it counts as a template until that field is set.
        return !selfRender;
    }
}
