package unnamed;

/**
 * Posted by LoginHelper.logout with isLogout true.
 */
public class LogoutEvent {
    public boolean isLogout;

    public LogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
