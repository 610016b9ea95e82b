/*
 * Walks the first-run wizard of SetupActivity by touch and click under Robolectric. A pattern or
 * passcode is entered twice, then the usage-access and e-mail page follows, then a fingerprint
 * page whose contents depend on what the shadow FingerprintManager reports. Each test starts the
 * activity through start, moves the looper on with idle, and reads the ViewPager page and the
 * values stored in ThemeModules to see how far setup got. Completion is checked with
 * AppUtils.isAppSetupFinished and by draining the started intents until MainActivity appears. The
 * helpers map digits to key clicks and cell numbers to touch events, and find the pattern fragment
 * nested inside the password page.
 */
package com.cyrovio.applock.Lockapp.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.service.GuideEnableUsageAccessService;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.SetupPasswordFragment;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.view.fragment.pattern.SetupPatternFragment;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.pelvero.ThemeModules;
import com.pelvero.custom.pattern.PatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 4: the first-run setup wizard (SetupActivity) and the usage-access guide. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installApps("com.example.mail");
        // Overlay permission is reported as granted in every test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void patternDrawnTwiceThenAccessAndEmailFinishesSetupIntoMain() {
        // Usage access is allowed for this app's uid and package before the activity starts, so
        // the access step renders as already enabled.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                        AppOpsManager.MODE_ALLOWED);
        ActivityController<SetupActivity> controller = start();
        SetupActivity activity = controller.get();
        PatternView patternView = activity.findViewById(R.id.pv_setup_pattern);

        // The first drawing only records the pattern and leaves the pager on page 0; the identical
        // second drawing confirms it and moves to page 1.
        draw(patternView, 0, 1, 2, 5);
        assertEquals(0, page(activity));
        draw(patternView, 0, 1, 2, 5);

        assertEquals(1, page(activity));
        String saved = ThemeModules.getInstance().getLockedPassword(activity);
        // A pattern is stored as a JSON list of cells, which is why it starts with "[{", and theme
        // type 0 goes with it; the passcode test stores digits and type 1 instead.
        assertTrue(saved, saved.startsWith("[{"));
        assertEquals(0, ThemeModules.getInstance().getCurrentTypeTheme(activity));
        // usage access is granted: the step shows it enabled
        View turnOn = activity.findViewById(R.id.btn_turn_on_use_access);
        assertFalse(turnOn.isEnabled());
        assertEquals(activity.getString(R.string.enabled),
                ((TextView) turnOn.findViewById(R.id.tv_custom_button_content)).getText().toString());

        ((EditText) activity.findViewById(R.id.edt_email)).setText("me@example.com");
        activity.findViewById(R.id.layout_submit).performClick();
        // The e-mail submit switches pages after a delay, and idle moves the clock one second so
        // that switch has run before the page is read.
        idle();
        // no fingerprint sensor: the last page says so and its OK button finishes setup
        assertEquals(2, page(activity));
        assertEquals(activity.getString(R.string.your_device_not_support_finger_print),
                ((TextView) activity.findViewById(R.id.tv_note)).getText().toString());
        activity.findViewById(R.id.btn_not_now).performClick();

        assertEquals("me@example.com", ThemeModules.getInstance().getRestoreEmail(activity));
        assertTrue(AppUtils.isAppSetupFinished());
        assertNotNull(started(activity, MainActivity.class.getName()));
    }

    @Test
    public void passcodeWithDifferentConfirmationIsRefused() {
        SetupActivity activity = start().get();
        // This switches the password page from pattern to passcode entry.
        activity.findViewById(R.id.layout_change_pass_type).performClick();

        type(activity, 1, 2, 3, 4);
        activity.findViewById(R.id.tv_passcode_key_confirm).performClick();
        TextView state = activity.findViewById(R.id.tv_state_setup_passcode);
        assertEquals(activity.getString(R.string.enter_passcode_again), state.getText().toString());
        type(activity, 1, 2, 3, 5);

        // A confirmation that differs is refused on the spot: nothing is stored, the pager stays
        // on page 0 and setup is not finished.
        assertEquals(activity.getString(R.string.passcode_not_match), state.getText().toString());
        assertEquals("", ThemeModules.getInstance().getLockedPassword(activity));
        assertEquals(0, page(activity));
        assertFalse(AppUtils.isAppSetupFinished());
    }

    @Test
    public void usageAccessButtonOpensSettingsWithGuideOverlay() {
        installSettingsApp();
        SetupActivity activity = start().get();
        // Intents queued while the activity started are dropped, so the next one read comes from
        // the button click.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.btn_turn_on_use_access).performClick();
        idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        Intent guide = shadowOf(activity).getNextStartedService();
        assertEquals(GuideEnableUsageAccessService.class.getName(), guide.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1 with the intent the activity sent.
        ServiceController<GuideEnableUsageAccessService> service =
                Robolectric.buildService(GuideEnableUsageAccessService.class, guide).create().startCommand(0, 1);
        // The guide runs as a foreground service, so it must have posted a notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // the guide is the window added last, over the settings screen; a tap on it closes the guide
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(R.id.view_root, overlay.getId());
        overlay.performClick();
        // A tap on the overlay makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** A fingerprint-ready device has no fingerprint page; an empty e-mail is confirmed and not saved. */
    @Test
    public void readyFingerprintAndEmptyEmailGoStraightToMain() {
        // A detected sensor with one enrolled fingerprint lets the wizard skip its fingerprint
        // page and finish straight after the e-mail step.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        SetupActivity activity = start().get();
        activity.findViewById(R.id.layout_change_pass_type).performClick();
        type(activity, 4, 3, 2, 1);
        activity.findViewById(R.id.tv_passcode_key_confirm).performClick();
        type(activity, 4, 3, 2, 1);
        // A passcode is stored as comma-separated digits with theme type 1, unlike the pattern's
        // JSON form and type 0.
        assertEquals("4,3,2,1", ThemeModules.getInstance().getLockedPassword(activity));
        assertEquals(1, ThemeModules.getInstance().getCurrentTypeTheme(activity));

        ((EditText) activity.findViewById(R.id.edt_email)).setText("");
        activity.findViewById(R.id.layout_submit).performClick();
        // An empty e-mail does not advance the wizard at once; it raises a warning dialog whose
        // positive button accepts the empty address.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.warning_email_not_input),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("", ThemeModules.getInstance().getRestoreEmail(activity));
        assertTrue(ThemeModules.getInstance().isEnableUseFingerPrint(activity));
        assertTrue(AppUtils.isAppSetupFinished());
        assertNotNull(started(activity, MainActivity.class.getName()));
    }

    /** A sensor without fingerprints: "enable" opens the security settings; back with one enrolled, setup ends. */
    @Test
    public void fingerprintEnrolledFromLastPageFinishesSetup() {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        ActivityController<SetupActivity> controller = start();
        SetupActivity activity = controller.get();
        PatternView patternView = activity.findViewById(R.id.pv_setup_pattern);
        // fewer than 4 points is refused (given as the pattern view gives it to its listener)
        patternFragment(activity).onPasswordDetected("[{\"column\":0,\"row\":0},{\"column\":1,\"row\":0},"
                + "{\"column\":2,\"row\":0}]");
        assertEquals(activity.getString(R.string.warning_pattern_not_acceptable),
                ((TextView) activity.findViewById(R.id.tv_state_setup_pattern)).getText().toString());
        // Cells 6, 3, 0, 1 run up the left column and then one step right, four points in all, so
        // the pattern is accepted.
        draw(patternView, 6, 3, 0, 1);
        draw(patternView, 6, 3, 0, 1);
        // a badly formed e-mail is refused
        ((EditText) activity.findViewById(R.id.edt_email)).setText("me-at-example");
        activity.findViewById(R.id.layout_submit).performClick();
        assertEquals(activity.getString(R.string.msg_email_incorrect_format), ShadowToast.getTextOfLatestToast());
        // After the format toast the pager stays on page 1.
        assertEquals(1, page(activity));
        ((EditText) activity.findViewById(R.id.edt_email)).setText("me@example.com");
        activity.findViewById(R.id.layout_submit).performClick();
        idle();
        assertEquals(2, page(activity));
        // With a sensor but no enrolled fingerprint, page 2 waits rather than finishing setup.
        assertFalse(AppUtils.isAppSetupFinished());

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The user goes to security settings and enrolls a fingerprint; bringing the activity back
        // with restart and resume is what lets it see the enrolled fingerprint and finish.
        controller.pause().stop();
        fingerprints.setDefaultFingerprints(1);
        controller.restart().resume();
        idle();

        assertTrue(ThemeModules.getInstance().isEnableUseFingerPrint(activity));
        assertTrue(AppUtils.isAppSetupFinished());
        assertNotNull(started(activity, MainActivity.class.getName()));
    }

    /** The system Settings app, which has the usage-access screen. */
    private void installSettingsApp() {
        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.UsageAccessSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity only resolves to filters that carry CATEGORY_DEFAULT, so the
        // category is added along with the action.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The pattern page is a child fragment of SetupPasswordFragment, so both fragment managers are
     * searched; an AssertionError is thrown if neither level holds it.
     */
    private static SetupPatternFragment patternFragment(SetupActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof SetupPasswordFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof SetupPatternFragment) {
                        return (SetupPatternFragment) child;
                    }
                }
            }
        }
        throw new AssertionError("no pattern page");
    }

    private static ActivityController<SetupActivity> start() {
        // setup runs create, start and resume, and idle then runs what those steps posted with a
        // delay of up to one second.
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Advances the main looper clock one second and runs every task that falls due within it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static int page(SetupActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.vp_setup)).getCurrentItem();
    }

    private static void type(SetupActivity activity, int... digits) {
        // Only keys 0 to 5 are mapped. Every digit these tests use is in that range; a larger one
        // throws ArrayIndexOutOfBoundsException.
        int[] keys = {R.id.tv_passcode_key_0, R.id.tv_passcode_key_1, R.id.tv_passcode_key_2,
                R.id.tv_passcode_key_3, R.id.tv_passcode_key_4, R.id.tv_passcode_key_5};
        for (int digit : digits) {
            activity.findViewById(keys[digit]).performClick();
        }
    }

    /** Draws through the cells (0..8, row by row) with one touch: down, moves, up. */
    private static void draw(PatternView view, int... cells) {
        // Rows use the same cell size as columns, so the view is taken as square. For a width of
        // 300, cell is 100, and cell 5 (column 2, row 1) is touched at x 250, y 150.
        int cell = view.getWidth() / 3;
        // All events share one timestamp; the test relies only on their order.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3) * cell + cell / 2f;
            float y = (cells[i] / 3) * cell + cell / 2f;
            // The first point is a down and the others are moves; an up is sent at the last point,
            // so a single cell gives a down followed by an up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    private static Intent started(SetupActivity activity, String className) {
        List<Intent> all = new ArrayList<>();
        // Started intents are consumed in order until one targets className. Those before the
        // match are removed from the queue, and null is returned once the queue is empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            all.add(next);
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
