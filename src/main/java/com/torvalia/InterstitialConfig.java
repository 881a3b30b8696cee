/*
 * Public-field holder for an interstitial's screen type and screen mode codes.
 */
package com.torvalia;

public class InterstitialConfig {
    public int screenType;
    public int screenMode;
}
