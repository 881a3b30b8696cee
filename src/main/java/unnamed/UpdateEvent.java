package unnamed;

/**
 * Posted when the user cancels a forced update.
 */
public class UpdateEvent {
}
