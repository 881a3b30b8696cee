/*
 * Holds two link strings, schema_url and mobile_url, and no methods.
 */
package com.app.bfb.goods.entities;

public class PreciseSeekInfo {
    public String schema_url;
    public String mobile_url;
}
