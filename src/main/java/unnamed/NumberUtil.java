/*
 * Parses strings to BigDecimal, treating null, empty or unparsable text as zero, then prints plain
 * strings without trailing zeros or exponent notation. Comparison and zero tests use the same
 * parse, so "abc" compares equal to "0".
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number text for goods cards. Text that is not a number counts as 0.
 */
public class NumberUtil {
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

    public static boolean isZero(String value) {
        return parse(value).signum() == 0;
    }

    public static boolean isZero(double value) {
        return value == 0;
    }

    /** "10.00" gives "10", "9.50" gives "9.5". */
    public static String formatCoupon(String value) {
        return plain(parse(value));
    }

    /** Two decimals at most, trailing zeros dropped. */
    public static String formatPrice(String value) {
        // Half up at two decimals: "3.145" gives "3.15", and "2.10" gives "2.1".
        return plain(parse(value).setScale(2, RoundingMode.HALF_UP));
    }

    public static int compare(String a, String b) {
        return parse(a).compareTo(parse(b));
    }

    /** From 10000 on, in units of 10000 ("万") with one decimal: "12345" gives "1.2万". */
    public static String formatCount(String value) {
        BigDecimal count = parse(value);
        if (count.compareTo(TEN_THOUSAND) >= 0) {
            // Rounds down, not half up: 19999 gives 1.9万, and 10000 gives 1万 once the trailing
            // zero is stripped.
            return plain(count.divide(TEN_THOUSAND, 1, RoundingMode.DOWN)) + "万";
        }
        return plain(count);
    }

    public static String round(String value, int scale) {
        return plain(parse(value).setScale(scale, RoundingMode.HALF_UP));
    }

    private static BigDecimal parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 3.5 " parses as 3.5.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal value) {
        // Zero returns "0" directly, so every zero scale, such as 0.00, prints the same.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
