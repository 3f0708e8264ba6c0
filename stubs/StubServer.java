/*
 * Stand-in for the app's servers (content, config, sign-in), which can't be had here. A plain-JDK HTTP
 * server on this machine: GET serves the file under the data folder that the path names, or, for a query
 * parameter name=value, the file named "<path>@name=value" where there is one. PUT stores its body as
 * what GET of that path serves from then on, as a server's console changes a value. Every request is
 * recorded, and GET /_recorded lists what was recorded, one request a line.
 *
 * It also stands in for the sign-in server under /auth: POST /auth/register creates an account from the
 * posted RegisterRequest XML (its email identity, passphrase and profile entries) and issues a ticket;
 * POST /auth/login issues a ticket for a known identity and passphrase, or for a non-empty access token;
 * POST /auth/link records the posted LinkRequest account for the user whose X-Auth-Ticket header it
 * carries. Failures answer an Error element with a Message.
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
    private final java.util.Map<String, String> passwords = new java.util.HashMap<>();
    private final java.util.Map<String, String> tickets = new java.util.HashMap<>();
    private final java.util.Map<String, List<String>> links = new java.util.HashMap<>();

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
        if (path.startsWith("/auth/") && "POST".equals(exchange.getRequestMethod())) {
            String[] answer;
            synchronized (passwords) {
                answer = signIn(path.substring(6), body, exchange.getRequestHeaders().getFirst("X-Auth-Ticket"));
            }
            send(exchange, Integer.parseInt(answer[0]), "text/xml", answer[1].getBytes(StandardCharsets.UTF_8));
            return;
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

    /** The sign-in stand-in: the status code and the XML answer for one request. */
    String[] signIn(String action, String body, String ticket) {
        org.w3c.dom.Element request;
        try {
            request = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return error(400, "The request is not XML");
        }
        String identity = text(request, "Identity") + text(request, "Username");
        String passphrase = text(request, "Passphrase") + text(request, "Password");
        String token = text(request, "AccessToken");
        switch (action) {
            case "register":
                if (identity.isEmpty() || passphrase.isEmpty()) return error(400, "An email and a password are needed");
                if (passwords.containsKey(identity)) return error(409, "An account already exists for " + identity);
                passwords.put(identity, passphrase);
                return ticketFor(identity, "RegisterResponse");
            case "login":
                if (!token.isEmpty()) {
                    passwords.putIfAbsent(request.getFirstChild().getNodeName() + ":" + token, "");
                    return ticketFor(request.getFirstChild().getNodeName() + ":" + token, "LoginResponse");
                }
                if (!passphrase.isEmpty() && passphrase.equals(passwords.get(identity))) return ticketFor(identity, "LoginResponse");
                return error(401, "Wrong email or password");
            case "link":
                String user = ticket == null ? null : tickets.get(ticket);
                if (user == null) return error(401, "Sign in before linking an account");
                if (request.getFirstChild() == null || (token.isEmpty() && (identity.isEmpty() || passphrase.isEmpty()))) {
                    return error(400, "No account to link");
                }
                links.computeIfAbsent(user, u -> new ArrayList<>()).add(request.getFirstChild().getNodeName());
                return new String[]{"200", "<LinkResponse><Linked>" + String.join(",", links.get(user)) + "</Linked></LinkResponse>"};
            default:
                return error(404, "No such sign-in call");
        }
    }

    private String[] ticketFor(String user, String root) {
        String ticket = java.util.UUID.randomUUID().toString();
        tickets.put(ticket, user);
        return new String[]{"200", "<" + root + "><Ticket>" + ticket + "</Ticket><ValidSpan>86400</ValidSpan></" + root + ">"};
    }

    private static String[] error(int code, String message) {
        return new String[]{String.valueOf(code), "<Error><Message>" + message + "</Message></Error>"};
    }

    private static String text(org.w3c.dom.Element root, String tag) {
        org.w3c.dom.NodeList found = root.getElementsByTagName(tag);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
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
