/*
 * Public-field holder for one media source's URL, width and height.
 */
package com.torvalia;

public class AdSourceItem {
    public String url;
    public int width;
    public int height;
}
