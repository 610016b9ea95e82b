package com.cyrovio.applock.Lockapp.ui.forgot_password.model;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a plain-text mail over SMTP on TLS (port 465) with AUTH LOGIN, through the mail server of
 * the account's domain ("smtp." + the part after "@").
 */
public class EMailSender {
    private static final int SMTPS_PORT = 465;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final String mUser;
    private final String mPassword;

    public EMailSender(String user, String password) {
        mUser = user;
        mPassword = password;
    }

    /**
     * recipients is a comma separated list. Returns "SEND_MAIL_SUCCESS" once the server accepts
     * the message; a refusal throws with the server's reply as the message.
     */
    public String sendMail(String subject, String body, String sender, String recipients) throws Exception {
        String host = "smtp." + mUser.substring(mUser.indexOf('@') + 1);
        // try-with-resources closes the socket even when a reply throws.
        try (Socket socket = SSLSocketFactory.getDefault().createSocket(host, SMTPS_PORT)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            OutputStream out = socket.getOutputStream();
            // The server's greeting must be read before the first command is sent.
            expect(in, 220);
            command(out, in, "EHLO localhost", 250);
            command(out, in, "AUTH LOGIN", 334);
            // AUTH LOGIN sends the user name, then the password, each Base64 encoded and each
            // answered by a 334 prompt; 235 means accepted.
            command(out, in, base64(mUser), 334);
            command(out, in, base64(mPassword), 235);
            command(out, in, "MAIL FROM:<" + sender + ">", 250);
            for (String recipient : recipients.split(",")) {
                command(out, in, "RCPT TO:<" + recipient.trim() + ">", 250);
            }
            command(out, in, "DATA", 354);
            String message = "From: " + sender + "\r\n"
                    + "To: " + recipients + "\r\n"
                    + "Subject: " + subject + "\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n"
                    + "\r\n"
                    // A line starting with "." is sent with a second "." (RFC 5321 transparency).
                    + body.replace("\r\n", "\n").replace("\n.", "\n..").replace("\n", "\r\n")
                    + "\r\n.";
            // command appends "\r\n" after the final ".", which gives the "\r\n.\r\n" end-of-data
            // marker; 250 means queued.
            command(out, in, message, 250);
            command(out, in, "QUIT", 221);
        }
        return "SEND_MAIL_SUCCESS";
    }

    private static String base64(String text) {
        // NO_WRAP keeps the encoded value on one line, since it is sent as a single command line.
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    private static void command(OutputStream out, BufferedReader in, String line, int expectedCode) throws IOException {
        out.write((line + "\r\n").getBytes(UTF_8));
        out.flush();
        expect(in, expectedCode);
    }

    /**
     * Reads one reply, including the "250-" continuation lines of a multi-line reply.
     */
    private static void expect(BufferedReader in, int expectedCode) throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null) {
                throw new IOException("Mail server closed the connection");
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
        // The code is matched as a prefix, so "250 OK" passes an expect of 250 and "535 ..."
        // throws with that line as the message.
        if (!line.startsWith(String.valueOf(expectedCode))) {
            throw new IOException(line);
        }
    }
}
