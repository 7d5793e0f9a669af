// Stand-in for the app's own REST backend (the server behind model.Api), which cannot be had here:
// a small HTTP server on 127.0.0.1 (any free port) that answers the Api's calls from the data files
// in stubs/backend-data and records every request it is sent.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {
    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final File dataDir;
    private final HttpServer server;

    /** dataDir holds update_check.json, musics.json and songs/. */
    public BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's Remote Config key b_bl is to hold, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        byte[] answer;
        String type = "application/json";
        if (path.equals("/update_check")) {
            answer = Files.readAllBytes(new File(dataDir, "update_check.json").toPath());
        } else if (path.equals("/insert_id")) {
            answer = "{\"error\":false}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/musics")) {
            // The song URLs in the data file are relative to this server.
            String list = new String(Files.readAllBytes(new File(dataDir, "musics.json").toPath()), StandardCharsets.UTF_8);
            answer = list.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/songs/") && new File(dataDir, path.substring(1)).isFile()) {
            answer = Files.readAllBytes(new File(dataDir, path.substring(1)).toPath());
            type = "audio/mpeg";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
