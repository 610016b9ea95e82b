// Stand-in for the theme server the theme store asks for its subjects (ApiThemeInterface.allThemes,
// https host themes-api.example): runs on this machine, answers from themes.json. It is also the
// https proxy through which other https stand-ins (the e-mail API) are reached.
package standin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Answers {@code GET /misc_api.php?function_id=3&app_id=..} with the subjects JSON of a data file
 * ({@code {"pattern":[..],"passcode":[..],"diy":[..]}}), and any other function_id that a stand-in
 * added with {@link #route} (the e-mail API's 1); any other request gets 404.
 * <p>
 * The app calls an https host, so it reaches this server as its https proxy
 * ({@code -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>}): the server accepts the
 * {@code CONNECT}, then speaks TLS on that socket with the certificate for themes-api.example
 * (and emailapi.applock.example) from themes-server.p12; the app must trust it ({@code -Djavax.net.ssl.trustStore=stubs/standin/themes-trust.p12
 * -Djavax.net.ssl.trustStorePassword=changeit}). A plain request (no CONNECT) is answered as is.
 */
public class ThemeServer {
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** Answers one function_id of misc_api.php: raw query in, JSON body out. */
    public interface Route {
        byte[] answer(String rawQuery) throws IOException;
    }

    private final byte[] subjects;
    private final Map<String, Route> routes = new HashMap<>();
    private final SSLContext tls;
    private ServerSocket server;

    /**
     * @param dataFile e.g. stubs/standin/themes.json
     * @param keyStore e.g. stubs/standin/themes-server.p12 (PKCS12, password "changeit")
     */
    public ThemeServer(Path dataFile, Path keyStore) throws Exception {
        subjects = Files.readAllBytes(dataFile);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, PASSWORD);
        }
        // The JDK's own TLS, whatever provider the hosting process put first (Robolectric puts
        // Conscrypt first, whose server side fails on the JDK's key classes).
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, PASSWORD);
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(factory.getKeyManagers(), null, null);
        routes.put("3", query -> subjects);
    }

    /** Answers {@code GET /misc_api.php?function_id=<functionId>&..} with the route too. */
    public void route(String functionId, Route route) {
        routes.put(functionId, route);
    }

    /**
     * Listens on 127.0.0.1:port; port 0 picks a free port (see {@link #getPort()}).
     */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "theme-server-conn").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "theme-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String request = readHead(plain.getInputStream());
            if (request.startsWith("CONNECT ")) {
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain,
                        plain.getInetAddress().getHostAddress(), plain.getPort(), false)) {
                    secure.setUseClientMode(false);
                    answer(readHead(secure.getInputStream()), secure.getOutputStream());
                }
            } else {
                answer(request, plain.getOutputStream());
            }
        } catch (IOException e) {
            System.err.println("theme server stand-in: " + e);
        }
    }

    /** Request line and headers up to the blank line; returns the request line. */
    private static String readHead(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1), 1);
        String first = reader.readLine();
        for (String line = first; line != null && !line.isEmpty(); ) {
            line = reader.readLine();
        }
        return first == null ? "" : first;
    }

    private void answer(String requestLine, OutputStream out) throws IOException {
        // "GET /misc_api.php?function_id=3&app_id=1 HTTP/1.1", or the absolute form through a proxy
        String[] parts = requestLine.split(" ");
        String target = parts.length > 1 ? parts[1].replaceFirst("^https?://[^/]+", "") : "";
        String query = target.startsWith("/misc_api.php?") ? target.substring("/misc_api.php?".length()) : null;
        Route route = parts[0].equals("GET") && query != null
                ? routes.get(EmailApiServer.parseQuery(query).get("function_id")) : null;
        byte[] body = route != null ? route.answer(query) : "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + (route != null ? "200 OK" : "404 Not Found") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /**
     * {@code java -cp target/classes standin.ThemeServer <port> [themes.json] [themes-server.p12]}:
     * runs until killed; the files default to those in stubs/standin/.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: standin.ThemeServer <port> [themes.json] [themes-server.p12]");
            System.exit(2);
        }
        String dataFile = args.length > 1 ? args[1] : "stubs/standin/themes.json";
        String keyStore = args.length > 2 ? args[2] : "stubs/standin/themes-server.p12";
        ThemeServer themeServer = new ThemeServer(Paths.get(dataFile), Paths.get(keyStore));
        themeServer.start(Integer.parseInt(args[0]));
        System.out.println("theme server stand-in on 127.0.0.1:" + themeServer.getPort() + ", data " + dataFile);
        Thread.currentThread().join();
    }
}
