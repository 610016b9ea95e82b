package com.cyrovio.applock.Lockapp.ui.forgot_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.pelvero.ThemeModules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;

import standin.LinkServer;

/**
 * Job 14: "more apps" in the drawer asks the link server (the stand-in, reached as the http proxy) for the store link
 * and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private LinkServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestDevice.installApps("com.example.mail");
        // The server answers with the links in moreapps.json.
        server = new LinkServer(Paths.get("stubs/standin/moreapps.json"));
        server.start(0);
        // The app's plain-HTTP call goes through this proxy, so it reaches the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ThemeModules.getInstance().setLockedPassword(RuntimeEnvironment.getApplication(), "1,2,3,4");
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
        // No link kept yet. MainHelper reads it through DataManager.getInstance, a static that keeps the
        // preferences of the first test's Application for the whole JVM, so the state is set through it too.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).saveLinkToMoreApps("");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Each call removes one intent; the loop drains them so awaitViewIntent sees only what the
        // clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Screens MainActivity opens by itself are not the ones asked about here.
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void moreAppsOpensTheLinkFromTheServerAndKeepsIt() throws Exception {
        main.findViewById(R.id.item_more_app).performClick();
        assertEquals("market://search?q=pub:Applock%20Example%20Studio", awaitViewIntent().getDataString());

        // After the proxy is moved to a closed port, the second click cannot reach the server. The
        // same link must therefore come from what the first click kept.
        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
        // Idling lets the main-looper work left from the first click finish before the second
        // click.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.item_more_app).performClick();
        assertEquals("market://search?q=pub:Applock%20Example%20Studio", awaitViewIntent().getDataString());
    }

    @Test
    public void unreachableLinkServerOpensTheFixedStoreLink() throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
        main.findViewById(R.id.item_more_app).performClick();
        String link = awaitViewIntent().getDataString();
        // The fallback is a details link, not the search link the server sends.
        assertTrue(link, link.startsWith("market://details?id="));
    }

    private static int closedPort() throws IOException {
        // Port 0 gets a free port. Once the socket closes, nothing in the test listens there, so
        // connections fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Polls the main looper while Retrofit's call runs on OkHttp's thread; gives up after 10 s. */
    private Intent awaitViewIntent() throws InterruptedException {
        // This allows 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Started intents that are not ACTION_VIEW are taken off and skipped.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no ACTION_VIEW intent started");
    }
}
