package com.yd.saas.common.saas.bean;

import org.json.JSONObject;

/** One network's ad unit for a position, as the config answer lists it. */
public class AdSource {
    /** Price from the config (fixed-price and SDK-bid sources) or from the network (C2S sources). */
    public int price;
    public int adv_id;
    public String tagid;
    public String app_id;
    public String app_key;
    public String buyer_id;
    public String token;
    public String req_id;
    public int hotspot_type;
    public int scale_type;
    public int re_request;
    public boolean isC2SBidAd;
    public boolean isSDKBidAd;
    public boolean full_screen;
    private boolean auto_close;
    private boolean gromore;

    /** bid_type: 0 fixed price, 1 client-side bid (the network's price counts), 2 SDK token bid. */
    public static AdSource fromJson(JSONObject json, String reqId) {
        AdSource source = new AdSource();
        source.adv_id = json.optInt("adv_id");
        source.tagid = json.optString("tagid");
        source.app_id = json.optString("app_id");
        source.app_key = json.optString("app_key");
        source.token = json.optString("token");
        source.price = json.optInt("price");
        source.isC2SBidAd = json.optInt("bid_type") == 1;
        source.isSDKBidAd = json.optInt("bid_type") == 2;
        source.hotspot_type = json.optInt("hotspot_type");
        source.scale_type = json.optInt("scale_type");
        source.re_request = json.optInt("re_request");
        source.full_screen = json.optBoolean("full_screen");
        source.auto_close = json.optBoolean("auto_close");
        source.gromore = json.optBoolean("gromore");
        source.req_id = reqId;
        return source;
    }

    public boolean isAutoClose() {
        return auto_close;
    }

    public boolean isGromore() {
        return gromore;
    }

    public boolean needShowShakeTips() {
        return hotspot_type == 2;
    }

    public boolean isHotSpot() {
        return hotspot_type > 0;
    }
}
