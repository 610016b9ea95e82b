// Stand-in for the e-mail API the app's forgot-password screen calls (ApiInterface.forgotPassword,
// https host emailapi.applock.example): runs on this machine and writes each mail to an outbox folder.
package standin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * e-mail address, gets response_code "001" and no mail.
 * <p>
 * The app calls an https host, so it reaches this stand-in through the https proxy of
 * {@link ThemeServer} (CONNECT, then TLS with stubs/standin/themes-server.p12, whose certificate also
 * names emailapi.applock.example): {@link #mount} adds function_id 1 to that server, so one proxy
 * ({@code -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>} and the trust store of ThemeServer)
 * serves both https hosts.
 */
public class EmailApiServer {
    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Path outbox;
    private final AtomicInteger mailCount = new AtomicInteger();

    public EmailApiServer(Path outbox) {
        this.outbox = outbox;
    }

    /**
     * Adds this stand-in's route (misc_api.php, function_id 1) to the https proxy of the theme
     * server stand-in, before or after it starts.
     */
    public void mount(ThemeServer https) throws IOException {
        Files.createDirectories(outbox);
        https.route("1", this::answer);
    }

    private byte[] answer(String rawQuery) throws IOException {
        Map<String, String> query = parseQuery(rawQuery);
        String appName = query.get("app_name");
        String mail = query.get("reset_mail");
        String code = query.get("reset_code");
        String responseCode;
        String responseMessage;
        if (isEmpty(appName) || isEmpty(code) || mail == null || !MAIL.matcher(mail).matches()) {
            responseCode = "001";
            responseMessage = "Missing or invalid parameter";
        } else {
            writeMail(appName, mail, code);
            responseCode = "000";
            responseMessage = "Mail sent";
        }
        return ("{\"response_code\":\"" + responseCode + "\",\"response_message\":\"" + responseMessage + "\"}")
                .getBytes(StandardCharsets.UTF_8);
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
     * {@code java -cp target/classes standin.EmailApiServer <port> <outbox-dir> [themes.json] [themes-server.p12]}:
     * runs the https proxy of {@link ThemeServer} on the port, answering for both https hosts, until
     * killed; the files default to those in stubs/standin/.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: standin.EmailApiServer <port> <outbox-dir> [themes.json] [themes-server.p12]");
            System.exit(2);
        }
        String dataFile = args.length > 2 ? args[2] : "stubs/standin/themes.json";
        String keyStore = args.length > 3 ? args[3] : "stubs/standin/themes-server.p12";
        ThemeServer https = new ThemeServer(Paths.get(dataFile), Paths.get(keyStore));
        new EmailApiServer(Paths.get(args[1])).mount(https);
        https.start(Integer.parseInt(args[0]));
        System.out.println("e-mail API and theme server stand-ins on 127.0.0.1:" + https.getPort() + ", outbox " + args[1]);
        Thread.currentThread().join();
    }
}
