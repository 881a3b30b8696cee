package unnamed;

/**
 * The session expired: ClipboardSeekManager logs out and opens the login screen.
 */
public class ReLoginEvent {
}
