/*
 * Banner style helpers: a style's name is its decimal id, and both support checks look in
 * AdStyleTable's table 6.
 */
package com.torvalia;

final class BannerStyle {
    private BannerStyle() {
    }

    static String getName(int styleId) {
        return String.valueOf(styleId);
    }

    static boolean isSupported(int styleId) {
        return AdStyleTable.contains(6, styleId);
    }

    static boolean isSupportedTemplate(int styleId) {
        return AdStyleTable.contains(6, styleId);
    }
}
