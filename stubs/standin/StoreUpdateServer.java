// Stand-in for the app store's stub update server (stubUpdateCheck.as), a host program: a small
// HTTP server on 127.0.0.1 that answers the XML the update checks parse, from the package and
// version it is asked about and the newest version it is given. It records each request it gets.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StoreUpdateServer {
    public static final String PATH = "/stub/stubUpdateCheck.as";

    private final String packageName;
    private final int newestVersionCode;
    private final String newestVersionName;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket socket;

    public StoreUpdateServer(String packageName, int newestVersionCode, String newestVersionName) {
        this.packageName = packageName;
        this.newestVersionCode = newestVersionCode;
        this.newestVersionName = newestVersionName;
    }

    /** Starts listening on a free port of 127.0.0.1 and returns the check's URL there. */
    public String start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "StoreUpdateServer");
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + PATH;
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The query strings of the requests received so far. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * resultCode 0: no such app in the store; 1: the asked version is the newest; 2: a newer one
     * exists, with its versionCode and versionName.
     */
    public String answer(Map<String, String> query) {
        String appId = query.getOrDefault("appId", "");
        if (!packageName.equals(appId)) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n<appInfo>\n<appId>" + appId
                    + "</appId>\n<resultCode>0</resultCode>\n<resultMsg>No matching application</resultMsg>\n</appInfo>\n</result>\n";
        }
        int asked;
        try {
            asked = Integer.parseInt(query.getOrDefault("versionCode", "0"));
        } catch (NumberFormatException e) {
            asked = 0;
        }
        boolean newer = newestVersionCode > asked;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n<appInfo>\n<appId>" + appId + "</appId>\n"
                + "<resultCode>" + (newer ? 2 : 1) + "</resultCode>\n"
                + "<resultMsg>" + (newer ? "Update available" : "Latest version installed") + "</resultMsg>\n"
                + "<versionCode>" + newestVersionCode + "</versionCode>\n"
                + "<versionName>" + newestVersionName + "</versionName>\n"
                + "<contentSize>1048576</contentSize>\n<productId>000001</productId>\n"
                + "<productName>UDS</productName>\n<signature>stand-in</signature>\n"
                + "</appInfo>\n</result>\n";
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = in.readLine();
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers are not needed
                }
                String target = requestLine == null ? "" : requestLine.split(" ")[1];
                String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
                String queryString = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
                requests.add(queryString);
                String status;
                String body;
                if (PATH.equals(path)) {
                    status = "200 OK";
                    body = answer(parse(queryString));
                } else {
                    status = "404 Not Found";
                    body = "";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                        + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (IOException | RuntimeException e) {
                // a closed server socket ends the loop; a bad request only drops that connection
            }
        }
    }

    private static Map<String, String> parse(String queryString) {
        Map<String, String> query = new HashMap<>();
        for (String pair : queryString.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
