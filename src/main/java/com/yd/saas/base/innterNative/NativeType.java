/*
 * Native ad formats; None is what getType returns by default.
 */
package com.yd.saas.base.innterNative;

public enum NativeType {
    Feed, Draw, PreMovie, Banner, Interstitial, None
}
