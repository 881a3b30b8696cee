/*
 * Offers small string helpers used by the signature check: SHA-256 hex digests, a case-insensitive
 * list lookup, and a lowercased, length-capped prefix.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.Locale;

public final class HashUtils {

    private HashUtils() {}

    public static String sha256Hex(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // %02x prints each byte as two lowercase digits, negative bytes included, so a 32-byte
            // digest gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static boolean containsIgnoreCase(String value, String[] list) {
        if (value == null || value.length() == 0 || list == null) {
            return false;
        }
        for (String item : list) {
            // Only the list items are trimmed, not value, so a value with surrounding spaces never
            // matches. Null items are skipped.
            if (item != null && value.equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static String normalizePrefix(String value, int maxLength) {
        if (value == null || value.isEmpty()) {
            return "unknown";
        }
        // Whitespace-only input passes the check above but trims to an empty string here. With
        // maxLength 8, "ABCDEF0123" becomes "abcdef01". A negative maxLength makes substring
        // throw.
        String normalized = value.toLowerCase(Locale.US).trim();
        if (normalized.length() <= maxLength) {
            return normalized;
        }
        return normalized.substring(0, maxLength);
    }
}
