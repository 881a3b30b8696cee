package com.torvalia;

/** The style ids allowed per ad-type table (6 banner, 7 feed). The tables are hidden: this code does not hold them. */
final class AdStyleTable {
    private AdStyleTable() {
    }

    static int[] getStyles(int table) {
        return new int[0];
    }

    static boolean contains(int table, int styleId) {
        for (int id : getStyles(table)) {
            if (id == styleId) {
                return true;
            }
        }
        return false;
    }
}
