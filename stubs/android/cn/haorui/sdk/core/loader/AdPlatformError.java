// Stand-in for HaoRui's (HY) SDK: an error of an underlying ad platform (the placeholder has none).
package cn.haorui.sdk.core.loader;

public class AdPlatformError {
}
