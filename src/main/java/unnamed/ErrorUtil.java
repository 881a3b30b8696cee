package unnamed;

/**
 * Throws an IllegalArgumentException
 * <p>
 * e.g:
 * <p>
 * <li>ErrorUtil.fail("Expected value to be > 0 but found: %s", value);</li>
 */
public class ErrorUtil {
    public static void fail(String template, Object... args) {
        throw new IllegalArgumentException(String.format(template, args));
    }
}
