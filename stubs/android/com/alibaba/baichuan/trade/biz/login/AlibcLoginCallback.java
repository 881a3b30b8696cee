// Stand-in for Alibaba Baichuan's AlibcLoginCallback; the SDK is not served.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String msg, String s1);

    void onFailure(int code, String msg);
}
