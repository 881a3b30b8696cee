package com.torvalia;

import org.json.JSONObject;

/** The common part of an answer's config, kept as sent. */
public class CommonConfig {
    public final JSONObject json;

    private CommonConfig(JSONObject json) {
        this.json = json;
    }

    static CommonConfig parse(JSONObject json) {
        return json == null ? null : new CommonConfig(json);
    }
}
