package com.yd.saas.base.base.builder;

/** The options of a rewarded-video request; null where the app set none. */
public class InnerVideoBuilder {
    protected String userId;
    protected String customData;
    protected Boolean express;

    public Boolean isExpress() {
        return express;
    }
}
