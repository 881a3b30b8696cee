package unnamed;

/**
 * Build-time switches. debugEnabled turns on BaseUrlInterceptor and the test DNS pin; testMode
 * adds the test user-agent tag.
 */
public class AppFlags {
    public static boolean debugEnabled;
    public static boolean testMode;
}
