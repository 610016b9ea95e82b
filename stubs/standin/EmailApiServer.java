// Stand-in for the e-mail API the app's forgot-password screen calls (ApiInterface.forgotPassword,
// host emailapi.applock.example): runs on this machine and writes each mail to an outbox folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Answers {@code GET /misc_api.php?function_id=1&app_name=..&reset_mail=..&reset_code=..} with
 * {@code {"response_code":"000","response_message":".."}} and writes the mail it would send to
 * {@code <outbox>/mail-<millis>-<n>.eml}. A request missing a parameter, or whose reset_mail is not an
 * e-mail address, gets response_code "001" and no mail; an unknown function_id gets "002".
 * <p>
 * The app reaches it as its http proxy ({@code -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>}),
 * so requests arrive in absolute form ({@code GET http://emailapi.applock.example/misc_api.php?..});
 * they are routed by path.
 */
public class EmailApiServer {
    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Path outbox;
    private final AtomicInteger mailCount = new AtomicInteger();
    private HttpServer server;

    public EmailApiServer(Path outbox) {
        this.outbox = outbox;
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
     * Adds this server's route to an already created server, so one port (one proxy setting)
     * can answer for both stand-in hosts.
     */
    public void mount(HttpServer httpServer) throws IOException {
        Files.createDirectories(outbox);
        httpServer.createContext("/misc_api.php", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String appName = query.get("app_name");
        String mail = query.get("reset_mail");
        String code = query.get("reset_code");
        String responseCode;
        String responseMessage;
        if (!"1".equals(query.get("function_id"))) {
            responseCode = "002";
            responseMessage = "Unknown function";
        } else if (isEmpty(appName) || isEmpty(code) || mail == null || !MAIL.matcher(mail).matches()) {
            responseCode = "001";
            responseMessage = "Missing or invalid parameter";
        } else {
            writeMail(appName, mail, code);
            responseCode = "000";
            responseMessage = "Mail sent";
        }
        byte[] body = ("{\"response_code\":\"" + responseCode + "\",\"response_message\":\"" + responseMessage + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void writeMail(String appName, String to, String code) throws IOException {
        String text = "To: " + to + "\n"
                + "Subject: " + appName + " - password reset code\n"
                + "\n"
                + "Your code to reset the password of " + appName + " is: " + code + "\n"
                + "Type it on the forgot-password screen to set a new password.\n";
        Path file = outbox.resolve("mail-" + System.currentTimeMillis() + "-" + mailCount.incrementAndGet() + ".eml");
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * {@code java -cp target/classes standin.EmailApiServer <port> <outbox-dir> [moreapps.json]}:
     * runs until killed; with the third argument the port also answers the link server's route.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: standin.EmailApiServer <port> <outbox-dir> [moreapps.json]");
            System.exit(2);
        }
        EmailApiServer mailServer = new EmailApiServer(Paths.get(args[1]));
        mailServer.start(Integer.parseInt(args[0]));
        if (args.length > 2) {
            new LinkServer(Paths.get(args[2])).mount(mailServer.server);
        }
        System.out.println("e-mail API stand-in on 127.0.0.1:" + mailServer.getPort() + ", outbox " + args[1]);
    }
}
