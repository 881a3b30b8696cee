// Stand-in for Alibaba Baichuan's AlibcLogin (Taobao sign-in session); the SDK is not served.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** No Taobao session is ever kept here, so logging out always succeeds. */
    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess(0, null, null);
        }
    }
}
