/*
 * Stand-in for the app's account server (a sign-in service), run on this machine: point the app at it with
 * the system property account.url = url(). It never signs anyone in; for a request that carries a session
 * cookie it makes membership orders and hands out backup credentials for the local OssServer.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountServer {
    /** Prices in yuan by member type: 0 lifetime, 1 one month, 2 three months, 3 one year. */
    private static final String[] PRICES = {"128.00", "18.00", "36.00", "98.00"};
    private final HttpServer server;

    private AccountServer(HttpServer server) {
        this.server = server;
    }

    public static AccountServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
        return new AccountServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String session = exchange.getRequestHeaders().getFirst("Cookie");
        boolean hasSession = session != null && !session.isEmpty();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (path) {
            case "/user/logout":
            case "/user/unregister":
                reply(exchange, 200, "{}");
                break;
            case "/backup/sts_token":
                if (!hasSession) {
                    reply(exchange, 401, "{\"msg\":\"not signed in\"}");
                    break;
                }
                reply(exchange, 200, "{\"accessKeyId\":\"STS." + UUID.randomUUID() + "\",\"secretKeyId\":\"" + UUID.randomUUID()
                        + "\",\"securityToken\":\"" + UUID.randomUUID() + "\",\"objectName\":\"backup/" + digest(session) + "/WaterReminder.db\"}");
                break;
            case "/member/order":
                int memberType = Integer.parseInt(form.getOrDefault("member_type", "-1"));
                if (!hasSession || memberType < 0 || memberType >= PRICES.length) {
                    reply(exchange, hasSession ? 400 : 401, "{\"msg\":\"no order\"}");
                    break;
                }
                String tradeNo = UUID.randomUUID().toString().replace("-", "");
                if ("1".equals(form.get("pay_way"))) {
                    // Unlike an Alipay app-pay order string, this one has no sign, sign_type,
                    // charset or biz_content; total_amount and subject stand at the top level.
                    reply(exchange, 200, "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                            + "&total_amount=" + PRICES[memberType] + "&subject=member_" + memberType);
                } else {
                    reply(exchange, 200, "{\"appid\":\"local\",\"partnerid\":\"local\",\"prepayid\":\"" + tradeNo
                            + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + digest(tradeNo) + "\",\"timestamp\":"
                            + System.currentTimeMillis() / 1000 + ",\"sign\":\"" + digest(tradeNo + PRICES[memberType]) + "\",\"type\":" + memberType + "}");
                }
                break;
            default:
                // Sign-in (user/weixin_login) and the user of a session (user/info): this server signs no one in.
                reply(exchange, 401, "{\"msg\":\"sign-in refused\"}");
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
