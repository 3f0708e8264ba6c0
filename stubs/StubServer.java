/*
 * Stand-in for the app's servers (content, config, sign-in), which can't be had here. A plain-JDK HTTP
 * server on this machine: GET serves the file under the data folder that the path names, or, for a query
 * parameter name=value, the file named "<path>@name=value" where there is one. PUT stores its body as
 * what GET of that path serves from then on, as a server's console changes a value. Every request is
 * recorded, and GET /_recorded lists what was recorded, one request a line.
 *
 * Run: java stubs/StubServer.java <data dir> <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StubServer {

    private final Path data;
    private final List<String> recorded = new ArrayList<>();
    private final java.util.Map<String, byte[]> stored = new java.util.concurrent.ConcurrentHashMap<>();

    StubServer(Path data) {
        this.data = data.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Paths.get(args[0]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("stub server on port " + args[1] + " serving " + stub.data);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/_recorded")) {
            synchronized (recorded) {
                send(exchange, 200, "text/plain", String.join("\n", recorded).getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (recorded) {
            recorded.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.replace('\n', ' '));
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            stored.put(path, body.getBytes(StandardCharsets.UTF_8));
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        if (stored.containsKey(path)) {
            send(exchange, 200, "application/octet-stream", stored.get(path));
            return;
        }
        Path file = data.resolve(path.substring(1)).normalize();
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            Path variant = file.resolveSibling(file.getFileName() + "@" + java.net.URLDecoder.decode(parameter, StandardCharsets.UTF_8));
            if (Files.isRegularFile(variant)) file = variant;
        }
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
    }

    static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".xml")) return "text/xml";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
