package unnamed;

/**
 * Asks ClipboardSeekManager to read the clipboard now.
 */
public class CheckClipboardEvent {
}
