package com.torvalia;

/** The key of the encrypted settings. It is hidden: this code does not hold it. */
final class KeyProvider {
    private KeyProvider() {
    }

    static String getKey() {
        return null;
    }
}
