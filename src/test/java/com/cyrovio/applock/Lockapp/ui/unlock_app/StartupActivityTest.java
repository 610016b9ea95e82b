/*
 * Robolectric tests launch StartupActivity through the launcher intent and check where it sends
 * the user. On first run it sends them to setup. Otherwise it shows an unlock screen that opens
 * MainActivity on the right pattern or on a fingerprint event, and it either asks for overlay
 * permission or starts AppCheckServices. Most tests store a pattern lock with
 * finishSetupWithPattern before calling launch. launch keeps the controller so that tearDown can
 * destroy the activity. Passwords are fed straight to mUnlockAppView.onPasswordDetected as JSON
 * strings, in the same form as PATTERN.
 */
package com.cyrovio.applock.Lockapp.ui.unlock_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.setup.SetupActivity;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.model.SetupPasswordModel;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.google.gson.Gson;
import com.pelvero.ThemeModules;
import com.pelvero.custom.pattern.Point;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.utils.ModuleEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Issue 3: the launcher start of AppLock, and unlocking AppLock itself on its unlock screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /** An L drawn on the 3x3 grid, in the JSON form the pattern view reports and setup stores. */
    private static final String PATTERN = new Gson().toJson(Arrays.asList(
            new Point(0, 0), new Point(0, 1), new Point(0, 2), new Point(1, 2)));
    /**
     * A different list of points, so comparing it with the stored PATTERN fails.
     */
    private static final String WRONG_PATTERN = new Gson().toJson(Arrays.asList(
            new Point(0, 0), new Point(1, 0), new Point(2, 0)));

    private Application app;
    /**
     * Set only by launch; it stays null in tests that build another activity themselves.
     */
    private ActivityController<StartupActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.installApps("com.example.mail");
    }

    /** The activity leaves EventBus, which outlives the test, as it does when it is destroyed. */
    @After
    public void tearDown() {
        // Skips tests that never call launch, such as the fingerprint screen test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstLaunchFromLauncherOpensSetupOnceWithItsWholePatternGridOnScreen() {
        StartupActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        // A second null shows that setup was started once and only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // at the default screen size the square grid, and so each of its nine cells, is shown uncut
        View grid = Robolectric.buildActivity(SetupActivity.class, next).setup().get().findViewById(R.id.pv_setup_pattern);
        Rect shown = new Rect();
        // Comparing the visible rectangle with the view's own size shows that no edge of the grid
        // is clipped.
        assertTrue(grid.getGlobalVisibleRect(shown));
        assertEquals(grid.getWidth(), grid.getHeight());
        assertEquals(grid.getWidth(), shown.width());
        assertEquals(grid.getHeight(), shown.height());
    }

    @Test
    public void afterSetupRightPatternOpensMainAndWrongOneIsRefused() {
        finishSetupWithPattern();
        StartupActivity activity = launch();
        // Discards starts made during launch, such as the overlay permission request, so later
        // checks see only what unlocking starts.
        drainStartedActivities(activity);

        // A wrong pattern starts nothing and shows the please-try-again toast.
        activity.mUnlockAppView.onPasswordDetected(WRONG_PATTERN);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());

        activity.mUnlockAppView.onPasswordDetected(PATTERN);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The right pattern also saves KEY_APP_IS_UNLOCKED as true in the theme preferences.
        assertTrue(PreferencesThemeHelper.getInstance(app).getBoolean("KEY_APP_IS_UNLOCKED", false));
    }

    @Test
    public void fingerprintSuccessOpensMain() {
        finishSetupWithPattern();
        StartupActivity activity = launch();
        drainStartedActivities(activity);

        // what the fingerprint view posts once the sensor accepts a finger
        EventBus.getDefault().post(ModuleEvent.FINGER_AUTH_SUCCESS);
        // launch left the activity resumed, so it is still subscribed to EventBus and receives the
        // event.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fingerprintScreenStaysWhileItScansAndStopsTheScanWhenClosed() {
        finishSetupWithPattern();
        // A sensor with one enrolled finger and fingerprint use saved, so the screen starts a
        // scan.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ThemeModules.getInstance().saveIsUseFingerPrint(app, true);

        // setup runs create through resume; the screen stays open while it waits for a finger.
        ActivityController<AuthFingerPrintActivity> auth = Robolectric.buildActivity(AuthFingerPrintActivity.class).setup();
        assertFalse(auth.get().isFinishing());

        // closed without a finger (the lock went away): no scan is left running
        auth.pause().stop().destroy();
        // Robolectric's shadow throws IllegalStateException when no authentication request is
        // pending, so this throw shows that destroying the screen cancelled the scan.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }

    @Test
    public void selfieIsAskedForOnlyAtTheSetNumberOfWrongTries() {
        finishSetupWithPattern();
        // Turns selfie capture on and sets it to fire at the second wrong try.
        PreferencesThemeHelper.getInstance(app).saveBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", true);
        PreferencesThemeHelper.getInstance(app).saveInt("KEY_COUNT_TO_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", 2);
        StartupActivity activity = launch();

        activity.mUnlockAppView.onPasswordDetected(WRONG_PATTERN);
        // After one wrong try the stub is still in the hierarchy, so no camera surface has been
        // inflated.
        assertNotNull(activity.mUnlockAppView.findViewById(R.id.view_stub_surface));
        activity.mUnlockAppView.onPasswordDetected(WRONG_PATTERN);
        // the selfie request inflates the camera surface out of its stub
        assertNull(activity.mUnlockAppView.findViewById(R.id.view_stub_surface));
    }

    @Test
    public void monitorServiceStartsWithOverlayPermission() {
        finishSetupWithPattern();
        // Grants overlay permission, which is the condition for the monitor service to start.
        ShadowSettings.setCanDrawOverlays(true);
        launch();

        // The service recorded on the application is AppCheckServices.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, AppCheckServices.class), service.getComponent());
    }

    @Test
    public void withoutOverlayPermissionItIsAskedForAndNoServiceStarts() {
        finishSetupWithPattern();
        StartupActivity activity = launch();

        // Without the permission no service starts, and the next activity carries the overlay
        // permission settings action.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Stores a pattern lock as the setup pages do, and marks setup finished as SetupActivity does. */
    private void finishSetupWithPattern() {
        SetupPasswordModel model = new SetupPasswordModel(app);
        // Saves the flavor's default theme index with type 0, then the pattern itself.
        model.saveThemeData(FlavorHelper.indexThemeDefault(), 0);
        model.savePassword(PATTERN);
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    }

    /** Starts the activity that the manifest's launcher entry names, through the launcher intent. */
    private StartupActivity launch() {
        // setup runs create through resume; the controller is kept so tearDown can destroy the
        // activity.
        controller = Robolectric.buildActivity(StartupActivity.class, TestDevice.launcherIntent()).setup();
        StartupActivity activity = controller.get();
        // Advances the main looper by three seconds so that delayed posted work runs before the
        // test checks anything.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    private static void drainStartedActivities(StartupActivity activity) {
        // The empty body is enough: each call removes one recorded start until none are left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }
}
