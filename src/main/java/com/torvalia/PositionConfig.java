/*
 * Public-field holder for a position's media URL, size, duration and cover image.
 */
package com.torvalia;

public class PositionConfig {
    public String url;
    public int width;
    public int height;
    public int duration;
    public String coverUrl;
}
