package com.yd.saas.base.bidding;

/** Service of the adapters that take part in a server-side (SDK token) bid. */
public interface Bidding {
}
