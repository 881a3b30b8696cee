package com.torvalia;

/** What an answer asks to preload: an id, its url with params, how often, and whether only on unmetered networks. */
public class PreloadConfig {
    public final String id;
    public final String url;
    public final String params;
    public final long interval;
    public final boolean cnp;

    public PreloadConfig(String id, String url, String params, long interval, boolean cnp) {
        this.id = id;
        this.url = url;
        this.params = params;
        this.interval = interval;
        this.cnp = cnp;
    }
}
