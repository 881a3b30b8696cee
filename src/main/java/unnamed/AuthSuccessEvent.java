package unnamed;

/**
 * Posted after an authorisation or account change succeeded.
 */
public class AuthSuccessEvent {
}
