package unnamed;

/**
 * Posted when a splash ad closes; ClipboardSeekManager then resumes parked work.
 */
public class AdClosedEvent {
}
