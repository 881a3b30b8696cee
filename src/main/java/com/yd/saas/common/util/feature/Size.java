/*
 * An immutable width and height pair, both fixed by the constructor.
 */
package com.yd.saas.common.util.feature;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
