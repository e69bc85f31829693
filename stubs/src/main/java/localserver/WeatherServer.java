/*
 * Stand-in for the weather server (api.seniverse.com, API v3: weather/now, weather/daily, life/suggestion,
 * air/now), run on this machine: point the app at it with the system property weather.url = url(). Each
 * request must be signed as the app signs it: sig = Base64(HMAC-SHA1("ts=<ts>&uid=<uid>", key of uid)).
 * Keys and the weather of each location come from the data file localserver/weather.json.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the weather API paths from data loaded once in start(), not with live weather, and
 * listens on a loopback address at a port the system picks. Each request's query is split and
 * decoded, then checked in this order: an unknown path gives 404, an unknown uid or a sig that
 * differs from the recomputed one gives 403, and a location that matches no data key (ignoring
 * case) gives 404. Otherwise the location's part for that path comes back wrapped in a results
 * array.
 */
public final class WeatherServer {
    /** The part of each location's data that each path answers with. */
    private static final Map<String, String> PARTS = Map.of("/v3/weather/now.json", "now",
            "/v3/weather/daily.json", "daily", "/v3/life/suggestion.json", "suggestion", "/v3/air/now.json", "air");
    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    public static WeatherServer start() throws Exception {
        JSONObject data;
        try (InputStream in = WeatherServer.class.getResourceAsStream("/localserver/weather.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return new WeatherServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange, JSONObject data) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String part = PARTS.get(exchange.getRequestURI().getPath());
        String key = data.getJSONObject("keys").optString(query.getOrDefault("uid", ""), null);
        if (part == null) {
            reply(exchange, 404, error("The API does not exist.", "AP100001"));
        } else if (key == null || !MessageDigest.isEqual(sign(query.get("ts"), query.get("uid"), key).getBytes(StandardCharsets.UTF_8),
                query.getOrDefault("sig", "").getBytes(StandardCharsets.UTF_8))) {
            reply(exchange, 403, error("The API key or signature is invalid.", "AP010003"));
        } else {
            String name = findLocation(data.getJSONObject("locations"), query.getOrDefault("location", ""));
            if (name == null) {
                reply(exchange, 404, error("The location can not be found.", "AP010010"));
            } else {
                JSONObject result = new JSONObject().put("location", new JSONObject().put("name", name))
                        .put(part, data.getJSONObject("locations").getJSONObject(name).get(part));
                reply(exchange, 200, new JSONObject().put("results", new JSONArray().put(result)).toString());
            }
        }
    }

    private static String findLocation(JSONObject locations, String location) {
        for (Iterator<String> names = locations.keys(); names.hasNext(); ) {
            String name = names.next();
            if (name.equalsIgnoreCase(location)) {
                return name;
            }
        }
        return null;
    }

    private static String sign(String ts, String uid, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(("ts=" + ts + "&uid=" + uid).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String status, String statusCode) {
        return "{\"status\":\"" + status + "\",\"status_code\":\"" + statusCode + "\"}";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
