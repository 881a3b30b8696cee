// Stand-in for Alibaba Baichuan's AlibcTradeResult (a finished trade); the SDK is not served.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
