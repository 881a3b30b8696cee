/*
 * Holds one Gson with default settings; all three getters return that same object.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson get() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }
}
