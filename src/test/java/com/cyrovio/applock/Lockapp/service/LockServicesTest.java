/*
 * Robolectric tests of the lock services. They cover AppCheckServices starting LockViewService for
 * a locked app and scheduling its own restart after its task is removed. They also cover the lock
 * screen's pattern, fingerprint, back and forgot-password handling, the intruder photo after a
 * wrong try, LockViewPhoneCallService on a ringing call, and GuideHideMySelfService while the
 * launcher icon is hidden. setUp installs BANK and NOTES and grants overlay drawing. showLockOver
 * keeps the lock's controller in lockService so that tearDown can destroy it.
 */
package com.cyrovio.applock.Lockapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.forgot_password.ForgotPassActivity;
import com.cyrovio.applock.Lockapp.ui.media.base.DeviceMediaManager;
import com.cyrovio.applock.Lockapp.utils.AppUtils;
import com.pelvero.ThemeModules;
import com.pelvero.data.preference.PreferencesThemeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

/** Issue 9: the monitor, the lock screen over a locked app, the intruder selfie and the call lock. */
@RunWith(RobolectricTestRunner.class)
public class LockServicesTest {

    /**
     * BANK is the app that gets locked in these tests; NOTES is installed but never locked.
     */
    private static final String BANK = "com.example.bank";
    private static final String NOTES = "com.example.notes";

    private Application app;
    /**
     * Set only by showLockOver; JUnit makes a new instance for each test, so the field stays null
     * in tests that never show the lock.
     */
    private ServiceController<LockViewService> lockService;

    @Before
    public void setUp() throws Exception {
        // Runs before any setting, app or permission is prepared for the test.
        LockState.newProcess();
        app = RuntimeEnvironment.getApplication();
        TestDevice.installApps(BANK, NOTES);
        // Grants the draw-over-other-apps permission before any lock or guide service is built.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (lockService != null) {
            lockService.destroy();
        }
    }

    @Test
    public void monitorStartsTheLockForALockedAppOnly() throws Exception {
        DataManager.getInstance(app).addLocked(BANK);
        AppCheckServices.startMy(app);
        // The start request recorded by startMy is the intent that builds the monitor here;
        // startCommand(0, 1) delivers it with no flags and start id 1.
        ServiceController<AppCheckServices> monitor =
                Robolectric.buildService(AppCheckServices.class, shadowOf(app).getNextStartedService())
                        .create().startCommand(0, 1);
        try {
            // NOTES came to the front 3 s ago and is not locked, so no service may start within 1
            // s. BANK came to the front 2 s ago, so it must bring up LockViewService within 10 s,
            // with BANK saved as the app to lock.
            resume(NOTES, 3000);
            assertNull(waitForStartedService(1000));
            resume(BANK, 2000);
            Intent lock = waitForStartedService(10000);
            assertNotNull(lock);
            assertEquals(LockViewService.class.getName(), lock.getComponent().getClassName());
            assertEquals(BANK, DataManager.getInstance(app).getAppIdAppNeedLock());
        } finally {
            monitor.destroy();
        }
    }

    @Test
    public void aSwipedAwayTaskRestartsTheMonitorASecondLater() {
        ServiceController<AppCheckServices> monitor = Robolectric.buildService(AppCheckServices.class).create();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            monitor.get().onTaskRemoved(new Intent());
            // The restart alarm is read in the elapsedRealtime base and must fire exactly 1000 ms
            // after the current time.
            assertEquals(SystemClock.elapsedRealtime() + 1000, shadowOf(app.getSystemService(AlarmManager.class))
                    .peekNextScheduledAlarm().getTriggerAtMs());
        } finally {
            monitor.destroy();
        }
    }

    @Test
    public void lockScreenRefusesAWrongPatternAndTakesTheRightOne() {
        LockState.setupPattern(app, 0, 1, 2, 5, 8);
        LockViewService lock = showLockOver(BANK);
        View pattern = lock.lockView.findViewById(R.id.pv_pattern_view);
        LockState.draw(pattern, 0, 3, 6, 7, 8);
        // A wrong pattern leaves the lock service running; only the saved pattern makes it stop
        // itself.
        assertFalse(shadowOf(lock).isStoppedBySelf());
        LockState.draw(pattern, 0, 1, 2, 5, 8);
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void aWrongTryTakesAnIntruderPhotoWhenSelfieIsOnWithCountOne() {
        LockState.setupPattern(app, 0, 1, 2, 5, 8);
        PreferencesThemeHelper.getInstance(app).saveBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", true);
        // With the count at 1, the first wrong try is enough to take a photo.
        PreferencesThemeHelper.getInstance(app).saveInt("KEY_COUNT_TO_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", 1);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera at id 0 so that there is a camera to take the photo
        // with.
        ShadowCamera.addCameraInfo(0, front);
        LockViewService lock = showLockOver(BANK);
        LockState.draw(lock.lockView.findViewById(R.id.pv_pattern_view), 0, 3, 6, 7, 8);
        // One wrong try with a count of 1 must leave exactly one item in the private intruder
        // album.
        assertEquals(1, DeviceMediaManager.getIntruderAlbumsInPrivate().getMediaList().size());
    }

    @Test
    public void aRingingCallStartsTheCallLockWhenCallLockIsOn() {
        DataManager.getInstance(app).saveIsLockIncommingCall(true);
        // Sends the phone-state broadcast for a ringing call, then idles 1 s so that work posted
        // by the receiver runs before the started services are read.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LockViewPhoneCallService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lockScreenBackGoesHomeAndForgotPasswordOpensTheResetScreen() {
        LockState.setupPattern(app, 0, 1, 2, 5, 8);
        LockViewService lock = showLockOver(BANK);
        // A down event followed by an up event makes one full Back press; the lock must answer it
        // by starting the home screen.
        lock.lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        LockState.draw(lock.lockView.findViewById(R.id.pv_pattern_view), 0, 3, 6, 7, 8);
        lock.lockView.findViewById(R.id.btn_forgot_pass).performClick();
        Intent forgot = shadowOf(app).getNextStartedActivity();
        assertEquals(ForgotPassActivity.class.getName(), forgot.getComponent().getClassName());
        assertTrue(forgot.getBooleanExtra("EXTRA_OPEN_RESET_PASS_FROM_SERVICE", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Within a second of opening the reset screen, the lock service must have stopped itself.
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void aFingerprintUnlocksWhereItIsEnabled() {
        LockState.setupPattern(app, 0, 1, 2, 5, 8);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // A detected sensor with one enrolled fingerprint is the case
        // ThemeAndroidUtils.myFingerPrintStatus reports as READY_FOR_USE; saveIsUseFingerPrint
        // then turns on the module's fingerprint setting.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        ThemeModules.getInstance().saveIsUseFingerPrint(app, true);
        LockViewService lock = showLockOver(BANK);
        fingerprints.authenticationSucceeds();
        // Runs the work that the successful scan posted to the main thread before the stop is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void whileTheIconIsHiddenTheLockGuidesBackAndTheNextUnlockShowsTheIcon() {
        LockState.setupPattern(app, 0, 1, 2, 5, 8);
        DataManager.getInstance(app).setIsHideAppInLauncherDevice(true);
        // Hides the launcher icon and turns on the matching setting before the lock is shown.
        AppUtils.setAppIconVisibility(app, false);
        LockViewService lock = showLockOver(BANK);
        lock.lockView.findViewById(R.id.btn_guide_hide_app).performClick();
        // The guide is a service, so the intent recorded by the button click is used to build and
        // start it.
        GuideHideMySelfService guide = Robolectric.buildService(GuideHideMySelfService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The guide is taken through OK, the disable-hide text and OK again, after which it must
        // have stopped itself.
        guide.btnOk.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        guide.tvDisableHide.performClick();
        guide.btnOk.performClick();
        assertTrue(shadowOf(guide).isStoppedBySelf());
        // Drawing the right pattern after that must turn the LauncherAlias component back on, so
        // the icon shows again.
        LockState.draw(lock.lockView.findViewById(R.id.pv_pattern_view), 0, 1, 2, 5, 8);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, "com.cyrovio.applock.Lockapp.ui.unlock_app.LauncherAlias")));
    }

    @Test
    public void aGuideClosedWithBackLeavesTheLockScreenBackGoingHome() {
        LockState.setupPattern(app, 0, 1, 2, 5, 8);
        DataManager.getInstance(app).setIsHideAppInLauncherDevice(true);
        LockViewService lock = showLockOver(BANK);
        lock.lockView.findViewById(R.id.btn_guide_hide_app).performClick();
        ServiceController<GuideHideMySelfService> guide = Robolectric.buildService(GuideHideMySelfService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View guideRoot = guide.get().btnOk.getRootView();
        guideRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guideRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(guide.get()).isStoppedBySelf());
        // The guide is destroyed before Back is sent to the lock, so the lock screen is tested
        // once the guide is gone.
        guide.destroy();
        lock.lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.lockView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(app).getNextStartedActivity();
        // home is checked for null first, so a missing activity fails the assertion instead of
        // throwing.
        assertTrue(home != null && home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** The lock screen as the monitor's showLockView starts it for a locked app. */
    private LockViewService showLockOver(String packageName) {
        // Saved as the app to lock before the service is built, as the monitor does in the first
        // test.
        DataManager.getInstance(app).setAppIdAppNeedLock(packageName);
        lockService = Robolectric.buildService(LockViewService.class,
                new Intent(app, LockViewService.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .create().startCommand(0, 1);
        // One second of main-looper time lets the lock service finish its posted setup before the
        // tests touch its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // In portrait the lock also opens the fingerprint screen; it is not the activity under test here.
        shadowOf(app).clearNextStartedActivities();
        return lockService.get();
    }

    /** The app reads usage events over the last 10 s of the wall clock (System.currentTimeMillis). */
    private void resume(String packageName, long agoMillis) {
        // The timestamp is counted back from the wall clock; for example, agoMillis 3000 gives an
        // event 3 s old, inside the 10 s window.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent()
                        .setEventType(UsageEvents.Event.ACTIVITY_RESUMED)
                        .setTimeStamp(System.currentTimeMillis() - agoMillis)
                        .setPackage(packageName).setClass(packageName + ".MainActivity").build());
    }

    /** The monitor polls on its own timer thread: waits, bounded, for the next service it starts. */
    private Intent waitForStartedService(long millis) throws InterruptedException {
        // Checks every 50 ms on the test thread; for millis 1000 that is up to 20 checks over
        // about 1 s, after which it returns null.
        for (long waited = 0; waited < millis; waited += 50) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
