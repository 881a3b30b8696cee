/*
 * Feed style helpers: a style's name is its decimal id, and both support checks look in
 * AdStyleTable's table 7.
 */
package com.torvalia;

final class FeedStyle {
    private FeedStyle() {
    }

    static String getName(int styleId) {
        return String.valueOf(styleId);
    }

    static boolean isSupported(int styleId) {
        return AdStyleTable.contains(7, styleId);
    }

    static boolean isSupportedTemplate(int styleId) {
        return AdStyleTable.contains(7, styleId);
    }
}
