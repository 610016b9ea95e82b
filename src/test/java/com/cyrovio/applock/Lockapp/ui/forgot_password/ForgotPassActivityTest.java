/*
 * Drives the forgot-password flow in Robolectric by building StartupActivity, ForgotPassActivity
 * and ResetPassActivity in turn, clicking their views and popping each next started intent to
 * follow the chain of screens. setUp starts a ThemeServer with EmailApiServer mounted on it,
 * points the JVM's https proxy and trust store at it, and writes a finished setup into
 * ThemeModules and the DataManager. tearDown clears the four system properties and stops the
 * server. Mails the server accepts are written as files to a per-test outbox folder, where the
 * first test reads the code back. The other tests seed the code directly with
 * ForgotPassModel.saveVerifyCode and check which toast or screen follows.
 */
package com.cyrovio.applock.Lockapp.ui.forgot_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.ui.custom.InputYouSecurityMailDialog;
import com.cyrovio.applock.Lockapp.ui.diysetup.DiySetupActivity;
import com.cyrovio.applock.Lockapp.ui.forgot_password.model.ForgotPassModel;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.StartupActivity;
import com.pelvero.ThemeModules;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.EmailApiServer;
import standin.ThemeServer;

/**
 * Job 10: "forgot password" sends a code to the recovery e-mail through the e-mail API (the stand-in, reached over
 * https through the theme server stand-in as the https proxy, its certificate in the trust store), the code typed
 * back opens the reset screen, and the new password set there is saved. Conscrypt stays out of the security
 * providers so that the JVM's trust store applies, as in ThemeStoreTest.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForgotPassActivityTest {

    /**
     * TemporaryFolder makes a fresh folder for each test and deletes it afterwards, so every test
     * starts with an empty outbox.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ThemeServer server;
    /**
     * EmailApiServer writes each accepted mail here as one file; the tests count and read these
     * files.
     */
    private File outbox;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestDevice.installApps("com.example.mail");
        outbox = tmp.newFolder("outbox");
        // The server loads a theme catalogue and a PKCS#12 key store for its TLS side; the next
        // line adds the e-mail routes to the same server, so one port answers both.
        server = new ThemeServer(Paths.get("stubs/standin/themes.json"), Paths.get("stubs/standin/themes-server.p12"));
        new EmailApiServer(outbox.toPath()).mount(server);
        // Port 0 lets the OS pick a free port, so getPort can only be read after start, which is
        // why the proxy port is set below it.
        server.start(0);
        // These four properties are process-wide, so tearDown must clear them or later tests in
        // the same JVM would still route https through this server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", new File("stubs/standin/themes-trust.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // A finished setup with a passcode and a recovery e-mail, as SetupActivity leaves it.
        ThemeModules.getInstance().setCurrentThemeIndex(context, 0);
        ThemeModules.getInstance().setCurrentTypeTheme(context, 1);
        // Stored in the same comma-joined form the first test later expects as "1,2,3,4", so a
        // saved reset shows up as a different string.
        ThemeModules.getInstance().setLockedPassword(context, "9,9,9,9");
        // The address the send-code click mails to; the first test checks it on the mail's To
        // line.
        ThemeModules.getInstance().saveRestoreEmail(context, "owner@example.com");
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    }

    @After
    public void tearDown() throws Exception {
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(key);
        }
        // Stopped after the proxy properties are cleared.
        server.stop();
    }

    @Test
    public void mailedCodeOpensResetAndTheNewPasscodeIsSaved() throws Exception {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        startup.findViewById(R.id.tv_forgot_password).performClick();
        // getNextStartedActivity pops the intent, so each later call sees only screens started
        // after this one.
        Intent toForgot = shadowOf(startup).getNextStartedActivity();
        assertEquals(ForgotPassActivity.class.getName(), toForgot.getComponent().getClassName());
        // Building from the popped intent keeps any extras StartupActivity put on it.
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class, toForgot).setup().get();

        forgot.findViewById(R.id.btn_send_verify_code).performClick();
        String sent = context.getString(R.string.reset_pass_confirm_sent_email);
        // The send completes off the main thread; the outbox is listed only after the sent toast
        // appears.
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        File[] mails = outbox.listFiles();
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(mail, mail.startsWith("To: owner@example.com\n"));
        // Captures the word characters after "is: ", so a mail line ending "is: a1b2c3" yields
        // group(1) "a1b2c3".
        Matcher code = Pattern.compile("is: (\\w+)").matcher(mail);
        assertTrue(mail, code.find());

        ((EditText) forgot.findViewById(R.id.edt_code_to_reset_pass)).setText(code.group(1).toUpperCase());
        forgot.findViewById(R.id.btn_reset_password).performClick();
        Intent toReset = shadowOf(forgot).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), toReset.getComponent().getClassName());

        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, toReset).setup().get();
        // Runs work the reset screen posted during setup before its keys are clicked.
        ShadowLooper.idleMainLooper();
        typePasscodeTwice(reset);
        // After typing 1234 twice the stored passcode is the digits joined by commas.
        assertEquals("1,2,3,4", ThemeModules.getInstance().getLockedPassword(context));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongEmptyOrExpiredCodeIsRefused() {
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        EditText edit = forgot.findViewById(R.id.edt_code_to_reset_pass);
        // Seeds the code the checks compare with, without sending a mail.
        ForgotPassModel.saveVerifyCode("a1b2c3");

        // Differs from the saved code only in its last character.
        edit.setText("a1b2c4");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(context.getString(R.string.reset_code_not_correct), ShadowToast.getTextOfLatestToast());

        edit.setText("");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(context.getString(R.string.enter_reset_code), ShadowToast.getTextOfLatestToast());

        // Backdates the code's save time by 31 minutes; the matching code "a1b2c3" typed next is
        // still refused, with the same toast as a wrong code.
        ApplicationModules.getInstant().getDataManager().saveLong("TIME_SAVE_VERIFY_CODE",
                System.currentTimeMillis() - 31 * 60 * 1000L);
        edit.setText("a1b2c3");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(context.getString(R.string.reset_code_not_correct), ShadowToast.getTextOfLatestToast());

        // None of the three attempts started a screen or closed the activity.
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void rightCodeUnderADiyThemeOpensTheDiySetup() {
        // Theme type 2, rather than the 1 written in setUp, sends a right code to DiySetupActivity
        // instead of ResetPassActivity.
        ThemeModules.getInstance().setCurrentTypeTheme(context, 2);
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        ForgotPassModel.saveVerifyCode("a1b2c3");
        ((EditText) forgot.findViewById(R.id.edt_code_to_reset_pass)).setText("a1b2c3");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(DiySetupActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedFromTheLockScreenTheResetTellsTheServiceAndClosesTheTask() {
        // This extra makes a completed reset announce itself by broadcast and finish, as the
        // assertions below check.
        Intent fromService = new Intent(context, ForgotPassActivity.class)
                .putExtra("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", true);
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class, fromService).setup().get();
        ForgotPassModel.saveVerifyCode("a1b2c3");
        ((EditText) forgot.findViewById(R.id.edt_code_to_reset_pass)).setText("a1b2c3");
        forgot.findViewById(R.id.btn_reset_password).performClick();
        Intent toReset = shadowOf(forgot).getNextStartedActivity();

        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, toReset).setup().get();
        ShadowLooper.idleMainLooper();
        typePasscodeTwice(reset);
        // The shadow application records every broadcast sent, so the success action is searched
        // for among them.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "INTENT_ACTION_RESET_PASS_FROM_SERVICE_SUCCESS".equals(sent.getAction())));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void noMailAsksForOneAndNoNetworkSaysSo() {
        // With an empty recovery address the send click opens the mail dialog instead of sending.
        ThemeModules.getInstance().saveRestoreEmail(context, "");
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        forgot.findViewById(R.id.btn_send_verify_code).performClick();
        // The dialog is added by a fragment transaction, which only runs once the main looper
        // idles.
        ShadowLooper.idleMainLooper();
        assertNotNull(forgot.getSupportFragmentManager().findFragmentByTag(InputYouSecurityMailDialog.TAG));

        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        forgot.findViewById(R.id.btn_send_verify_code).performClick();
        assertEquals(context.getString(R.string.msg_please_check_internet_connect),
                ShadowToast.getTextOfLatestToast());
        // Neither click sent a mail.
        assertEquals(0, outbox.listFiles().length);
    }

    /** Types 1234 and confirms, twice, on the passcode keys of the reset screen. */
    private static void typePasscodeTwice(ResetPassActivity reset) {
        // The first pass enters 1234, the second confirms it.
        for (int pass = 0; pass < 2; pass++) {
            for (int key : new int[]{R.id.tv_passcode_key_1, R.id.tv_passcode_key_2, R.id.tv_passcode_key_3,
                    R.id.tv_passcode_key_4}) {
                reset.findViewById(key).performClick();
            }
            reset.findViewById(R.id.tv_passcode_key_confirm).performClick();
        }
    }

    /** Polls the main looper while Retrofit's call runs on OkHttp's thread; gives up after 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; the condition is checked before each sleep, so
        // an already true condition returns at once.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
