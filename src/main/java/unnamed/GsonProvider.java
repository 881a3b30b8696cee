package unnamed;

import com.google.gson.Gson;

/**
 * Another name for GsonHolder.
 */
public class GsonProvider {
    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}
