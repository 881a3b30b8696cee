package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Global API domain: once a base URL is posted (after a domain switch), every request is sent to
 * its scheme, host and port, except requests marked with the "Url-Ignore" header, which keep
 * their URL. The marker header is removed before sending.
 */
public class GlobalDomainRewriter {
    private static final String URL_IGNORE_HEADER = "Url-Ignore";
    private static final GlobalDomainRewriter instance = new GlobalDomainRewriter();
    private volatile HttpUrl globalDomain;

    public static GlobalDomainRewriter getInstance() {
        return instance;
    }

    public OkHttpClient.Builder attach(OkHttpClient.Builder builder) {
        return builder.addInterceptor(this::rewrite);
    }

    public void post(String baseUrl) {
        globalDomain = Preconditions.parseUrl(baseUrl);
    }

    private Response rewrite(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(URL_IGNORE_HEADER) != null) {
            return chain.proceed(request.newBuilder().removeHeader(URL_IGNORE_HEADER).build());
        }
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
