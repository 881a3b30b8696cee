/*
 * Static argument checks that fail fast: one turns a URL string into an OkHttp HttpUrl, the other
 * rejects a null reference.
 */
package unnamed;

import com.app.bfb.data.InvalidUrlException;

import okhttp3.HttpUrl;

class Preconditions {
    /**
     * Throws even when reached by reflection, so the class can never be instantiated.
     */
    private Preconditions() {
        super();
        throw new IllegalStateException("do not instantiation me");
    }
    /**
     * HttpUrl.parse returns null for strings it cannot parse, such as ones without an http or
     * https scheme; that null becomes an InvalidUrlException carrying the input.
     */
    static HttpUrl parseUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }
    static  <T> T requireNonNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
