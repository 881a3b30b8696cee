// Stands in for the ad-mediation backend's config route: answers the SDK's
// GET /yd/config?key=<position>&type=<spread|video>&app_id&pkg&personalized from server/ad_config.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answer: {"code":200,"msg":"","data":{"req_id","timeout","thread_init":[advertiser ids],"sources":[
 * {"adv_id","app_id","app_key","tagid","price","bid_type" (0 fixed, 1 client bid, 2 SDK token),"token"}]}},
 * or {"code":404,"msg":...} for a position/type the data file lacks.
 */
public class AdConfigHandler implements HttpHandler {
    public static final String PATH = "/yd/config";
    private final JsonObject data;
    private final Map<String, JsonArray> sources = new ConcurrentHashMap<>();

    public AdConfigHandler() {
        try (InputStream in = AdConfigHandler.class.getClassLoader().getResourceAsStream("server/ad_config.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For tests: the sources (a JSON array) answered for a position and type from now on; null: the data file's again. */
    public void setSources(String key, String type, String json) {
        if (json == null) {
            sources.remove(type + "/" + key);
        } else {
            sources.put(type + "/" + key, new JsonParser().parse(json).getAsJsonArray());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String key = query.getOrDefault("key", "");
        String type = query.getOrDefault("type", "");
        JsonObject answer = new JsonObject();
        // The app_id, pkg and personalized parameters, which the SDK sends, are parsed but change
        // nothing here: every app and either personalisation setting gets the same sources for a
        // position and type.
        JsonElement position = data.getAsJsonObject("positions").get(key);
        JsonElement config = position == null ? null : position.getAsJsonObject().get(type);
        JsonArray set = sources.get(type + "/" + key);
        if (set != null) {
            config = config == null ? new JsonObject() : config.getAsJsonObject().deepCopy();
            config.getAsJsonObject().add("sources", set);
        }
        if (config == null) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no " + type + " config for position '" + key + "'");
        } else {
            JsonObject body = config.getAsJsonObject().deepCopy();
            body.addProperty("req_id", UUID.randomUUID().toString());
            body.add("thread_init", data.has("thread_init") ? data.get("thread_init") : new JsonArray());
            answer.addProperty("code", 200);
            answer.addProperty("msg", "");
            answer.add("data", body);
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
