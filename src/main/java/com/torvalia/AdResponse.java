package com.torvalia;

import java.util.List;

/** An ad server answer as AdResponseParser reads it. */
public class AdResponse {
    public String requestId;
    public int code;
    public String message;
    public long expireTime;
    public String traceId;
    public long timestamp;
    public String extInfo;
    public String rawJson;
    public List<AdItem> ads;
}
