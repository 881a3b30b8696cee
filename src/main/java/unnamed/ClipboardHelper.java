package unnamed;

/**
 * Another name for ClipboardUtils.
 */
public class ClipboardHelper extends ClipboardUtils {
}
