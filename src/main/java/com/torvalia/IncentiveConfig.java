package com.torvalia;

import org.json.JSONObject;

/** The rewarded-video part of an answer's config, kept as sent. */
public class IncentiveConfig {
    public final JSONObject json;

    private IncentiveConfig(JSONObject json) {
        this.json = json;
    }

    static IncentiveConfig parse(JSONObject json) {
        return json == null ? null : new IncentiveConfig(json);
    }
}
