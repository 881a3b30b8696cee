package unnamed;

public class UserUtil {
    /**
     * Same as AppSettings.hasAccessToken(): true while a session is stored.
     */
    public static boolean hasAccessToken() {
        return AppSettings.hasAccessToken();
    }
}
