// Stand-in for the analytics server (a remote host): an HTTP server on 127.0.0.1 that answers 200 to every
// POST and records the log type (X-Log-Type), time (X-Timestamp) and body it received.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds a free loopback port (port 0) and starts serving on construction; each POST body,
 * X-Log-Type and X-Timestamp (0 when absent) becomes an AnalyticsRecord, while other methods get
 * 405.
 */
public final class AnalyticsServer {
    public final List<AnalyticsRecord> records = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String time = exchange.getRequestHeaders().getFirst("X-Timestamp");
                    records.add(new AnalyticsRecord(null, exchange.getRequestHeaders().getFirst("X-Log-Type"),
                            time == null ? 0 : Long.parseLong(time), new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(405, -1);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/uploadLog";
    }

    public void stop() {
        server.stop(0);
    }
}
