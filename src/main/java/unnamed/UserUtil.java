package unnamed;

public class UserUtil {
    /**
     * Same as AppSettings.hasTbAuthTime(): true while a session is stored.
     */
    public static boolean hasTbAuthTime() {
        return AppSettings.hasTbAuthTime();
    }
}
