// Stand-in for the FW (PtgAdSdk) ad SDK: decodes and decrypts nothing (input back; decrypt fails).
package com.torvalia.adsdk.lib.utils;

import java.security.GeneralSecurityException;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String decodeString(String encoded) {
        return encoded;
    }

    public static String decrypt(String key, byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("the stand-in decrypts nothing");
    }
}
