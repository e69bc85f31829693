/*
 * Stand-in for Aliyun OSS, run on this machine: point the app at it with the system property
 * oss.endpoint = endpoint(). It keeps uploaded objects in memory and returns them (PUT, HEAD, GET),
 * for requests signed with STS credentials.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OssServer {
    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private OssServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static OssServer start() throws IOException {
        return new OssServer();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        // Path style (/bucket/key) or virtual-host style (bucket.host/key): the object is named by both.
        String host = exchange.getRequestHeaders().getFirst("Host");
        String bucket = host != null && host.indexOf('.') > 0 && !Character.isDigit(host.charAt(0)) ? host.substring(0, host.indexOf('.')) + "/" : "";
        String key = bucket + exchange.getRequestURI().getPath().substring(1);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Only checks that the header starts with "OSS STS." and that a security token header is
        // present. Real OSS also verifies the request signature against the secret key and checks
        // the token itself.
        if (auth == null || !auth.startsWith("OSS STS.") || exchange.getRequestHeaders().getFirst("x-oss-security-token") == null) {
            error(exchange, method, 403, "AccessDenied");
            return;
        }
        if ("PUT".equals(method)) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Any bucket name is accepted, and objects live only in this map, so they are gone
            // once the server stops. Real OSS answers NoSuchBucket for a bucket that does not
            // exist.
            objects.put(key, body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] body = objects.get(key);
        if (body == null) {
            error(exchange, method, 404, "NoSuchKey");
            return;
        }
        exchange.getResponseHeaders().set("ETag", etag(body));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void error(HttpExchange exchange, String method, int status, String code) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id", "local");
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>local</RequestId><HostId>local</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
