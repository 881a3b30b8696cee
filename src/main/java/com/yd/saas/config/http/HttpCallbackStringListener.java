package com.yd.saas.config.http;

public interface HttpCallbackStringListener {
    void onError(Exception e);

    void onSuccess(String result);

    /** The server answered with a redirect to this address. */
    void onJump(String url);
}
