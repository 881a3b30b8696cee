package unnamed;

public class LogGate {
    /**
     * Extra logging of failures to Bugly is on in debug builds.
     */
    public static boolean isEnabled() {
        return AppFlags.debugEnabled;
    }
}
