/*
 * Gives an adapter's client-side bid price as an int eCPM.
 */
package com.yd.saas.base.bidding;

public interface C2SBiddingECPM {
    int getC2SBiddingECPM();
}
