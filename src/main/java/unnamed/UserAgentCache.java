package unnamed;

/**
 * Holds the version part of the User-Agent once it has been built.
 */
public class UserAgentCache {
    private static final UserAgentCache instance = new UserAgentCache();
    public String versionInfo;

    public static UserAgentCache getInstance() {
        return instance;
    }
}
