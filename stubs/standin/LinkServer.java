// Stand-in for the link server the app asks for its "more apps" store link (ApiInterface.
// getMoreAppsPackage, host linkapp.applock.example): runs on this machine, answers from moreapps.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers {@code GET /moreapp.php?app_id=..} with {@code {"moreapp":"<link>"}}, the link being
 * the entry for app_id in a flat JSON object of app id to store link (the app puts "market://"
 * before it); an unknown or missing app_id gets 404.
 * <p>
 * It is reached as the app's http proxy and routes by path.
 */
public class LinkServer {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final Map<String, String> links = new HashMap<>();
    private HttpServer server;

    /**
     * @param dataFile e.g. stubs/standin/moreapps.json
     */
    public LinkServer(Path dataFile) throws IOException {
        Matcher matcher = ENTRY.matcher(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        while (matcher.find()) {
            links.put(unescape(matcher.group(1)), unescape(matcher.group(2)));
        }
    }

    /**
     * Listens on 127.0.0.1:port; port 0 picks a free port (see {@link #getPort()}).
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mount(server);
        server.start();
    }

    /**
     * Adds this server's route to an already created server.
     */
    public void mount(HttpServer httpServer) {
        httpServer.createContext("/moreapp.php", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String link = links.get(EmailApiServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("app_id"));
        int status = link == null ? 404 : 200;
        String json = link == null ? "{\"error\":\"unknown app_id\"}" : "{\"moreapp\":\"" + escape(link) + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String unescape(String s) {
        return s.replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\");
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * {@code java -cp target/classes standin.LinkServer <port> [moreapps.json]}: runs until killed;
     * the data file defaults to stubs/standin/moreapps.json.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: standin.LinkServer <port> [moreapps.json]");
            System.exit(2);
        }
        String dataFile = args.length > 1 ? args[1] : "stubs/standin/moreapps.json";
        LinkServer linkServer = new LinkServer(Paths.get(dataFile));
        linkServer.start(Integer.parseInt(args[0]));
        System.out.println("link server stand-in on 127.0.0.1:" + linkServer.getPort() + ", data " + dataFile);
    }
}
