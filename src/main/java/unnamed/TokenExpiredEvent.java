package unnamed;

/**
 * Posted by TokenInterceptor on HTTP 401. It is a ReLoginEvent, so the re-login subscriber gets it.
 */
public class TokenExpiredEvent extends ReLoginEvent {
}
