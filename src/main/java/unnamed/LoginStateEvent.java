package unnamed;

/**
 * Posted by LoginHelper when the user logs in or out.
 */
public class LoginStateEvent {
    public boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
