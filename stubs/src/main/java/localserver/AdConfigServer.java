/*
 * Stand-in for the ad-config host (a file bucket that AdConfigLoader downloads ad_config.json from), run on
 * this machine: it serves the files of a folder by their path under it. Point the app at it with the system
 * property adconfig.url = url().
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AdConfigServer {
    private final HttpServer server;

    private AdConfigServer(HttpServer server) {
        this.server = server;
    }

    public static AdConfigServer start(File folder) throws IOException {
        File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> handle(exchange, root));
        server.start();
        return new AdConfigServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                && file.getPath().startsWith(root.getPath() + File.separator);
        byte[] bytes = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
