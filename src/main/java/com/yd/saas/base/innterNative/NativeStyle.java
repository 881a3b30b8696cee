/*
 * EXPRESS means the network renders the ad; NATIVE means the app does.
 */
package com.yd.saas.base.innterNative;

public enum NativeStyle {
    EXPRESS, NATIVE
}
