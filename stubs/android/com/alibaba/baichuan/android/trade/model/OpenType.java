// Stand-in for Alibaba Baichuan's OpenType (how a trade page opens); the SDK is not served.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
