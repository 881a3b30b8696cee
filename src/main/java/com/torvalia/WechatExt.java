package com.torvalia;

/** A WeChat mini-program an ad opens. */
public class WechatExt {
    public int type;
    public String appId;
    public String userName;
    public String path;
    public String extInfo;
}
