package com.yd.saas.base.adapter;

/** Service of the mixed-native (feed/draw/template) handlers. */
public interface MixNativeAPI {
}
