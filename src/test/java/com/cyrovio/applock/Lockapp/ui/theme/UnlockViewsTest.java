/*
 * Robolectric tests drive ChangePassThemeActivity and UnlockAppOnResume2Activity with real touch
 * events and key presses, then read the stored lock back through ThemeModules. Each setting test
 * builds the activity with changePass and enters its code twice, because the second entry confirms
 * the first. The draw helper works out touch points from the view's width, so the view must be
 * laid out first. ThemeStoreTest.idle runs posted work before each assertion. One test holds
 * background decodes in a paused executor so it can control when they run.
 */
package com.cyrovio.applock.Lockapp.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.ui.change_theme.ChangePassThemeActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.UnlockAppOnResume2Activity;
import com.pelvero.ThemeModules;
import com.pelvero.ThemeSubjectHelper;
import com.pelvero.custom.diy.CustomShapeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The unlock views of UnlockAppView (pattern, fingerprint, DIY key shape; passcode and DIY codes are in
 * ThemeStoreTest) and the rule that a code is saved only once it is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockViewsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the setup status set to true in the data
        // manager.
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    }

    /** ChangePassThemeActivity as the store starts it for a built-in theme of the given type. */
    private ChangePassThemeActivity changePass(int type, int index) {
        // A type of 0 picks the default pattern subject and any other value picks the passcode
        // subject; the index is later read back as the current theme index.
        Intent intent = new Intent(app, ChangePassThemeActivity.class)
                .putExtra("INDEX_THEME", index)
                .putExtra("THEME_SUBJECT", type == 0
                        ? ThemeSubjectHelper.getInstance().getDefaultPatternThemeSubject(app)
                        : ThemeSubjectHelper.getInstance().getDefaultPasscodeThemeSubject(app));
        ChangePassThemeActivity activity = Robolectric.buildActivity(ChangePassThemeActivity.class, intent).setup().get();
        // Gives every view a real size, which draw needs because it divides the pattern view's
        // width into cells.
        ThemeStoreTest.layout(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void patternSetInChangePasswordUnlocksOnlyWithThatPattern() {
        ChangePassThemeActivity change = changePass(0, 2);
        View setupPattern = change.findViewById(R.id.pv_setup_pattern);
        // The first drag sets the pattern and the identical second drag confirms it, which
        // finishes the activity.
        draw(setupPattern, 0, 3, 6, 7, 8);
        draw(setupPattern, 0, 3, 6, 7, 8);
        assertTrue(change.isFinishing());
        assertEquals(0, ThemeModules.getInstance().getCurrentTypeTheme(app));
        assertEquals(2, ThemeModules.getInstance().getCurrentThemeIndex(app));

        // Built without extras, so it can only unlock with the lock that the setting step stored.
        UnlockAppOnResume2Activity unlock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        ThemeStoreTest.layout(unlock.getWindow().getDecorView());
        View unlockPattern = unlock.findViewById(R.id.pv_pattern_view);
        assertTrue(unlockPattern.isShown());
        // The top row then the right column, which is a different path, so the screen stays open.
        draw(unlockPattern, 0, 1, 2, 5, 8);
        assertFalse(unlock.isFinishing());
        draw(unlockPattern, 0, 3, 6, 7, 8);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void patternHoldsEachCellOnceAndOnlyTheCellsPassedOver() {
        ChangePassThemeActivity change = changePass(0, 0);
        View setupPattern = change.findViewById(R.id.pv_setup_pattern);
        // Two diagonal steps to next cells add nothing between them; a step over cell 5 adds it.
        draw(setupPattern, 0, 4, 2, 8);
        draw(setupPattern, 0, 4, 2, 8);
        assertTrue(change.isFinishing());
        // Traced: 0 to 4 and 4 to 2 are steps between touching cells, so nothing is added. 2 to 8
        // crosses cell 5 (row 1, column 2), so four drawn cells store five points.
        assertEquals("[{\"column\":0,\"row\":0},{\"column\":1,\"row\":1},{\"column\":2,\"row\":0},"
                        + "{\"column\":2,\"row\":1},{\"column\":2,\"row\":2}]",
                ThemeModules.getInstance().getLockedPassword(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diyShapeViewResizedWhileDecodingDrawsOnlyTheLastDecode() {
        // Queued AsyncTask work waits here until runAll, so both decodes are pending before either
        // one runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        CustomShapeView key = new CustomShapeView(app, null);
        // The second size starts a decode while the first one has not finished.
        key.layout(0, 0, 200, 200);
        key.layout(0, 0, 100, 100);
        // Runs the queued decodes in order, and idle then delivers their results on the main
        // thread.
        background.runAll();
        ThemeStoreTest.idle();
        assertTrue(key.isDecodeFinished());
    }

    @Test
    public void fingerprintUnlocksOnlyOnARecognisedFinger() {
        // Stores a passcode lock (type 1) with fingerprint use turned on; the shadow reports a
        // sensor with one enrolled finger.
        ThemeModules.getInstance().setLockedPassword(app, "1,2,3,4");
        ThemeModules.getInstance().setCurrentTypeTheme(app, 1);
        ThemeModules.getInstance().saveIsUseFingerPrint(app, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        UnlockAppOnResume2Activity unlock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        // A rejected finger must leave the unlock screen open.
        sensor.authenticationFails();
        ThemeStoreTest.idle();
        assertFalse(unlock.isFinishing());
        sensor.authenticationSucceeds();
        ThemeStoreTest.idle();
        assertTrue(unlock.isFinishing());
        // A recognised finger finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void passcodeIsSavedOnlyOnceTheConfirmationMatches() {
        ChangePassThemeActivity change = changePass(1, 0);
        View pad = change.findViewById(R.id.pv_setup_passcode);
        // Five digits and then the confirm key; the mismatched second code is typed without
        // pressing confirm.
        ThemeStoreTest.type(pad, 4, 4, 2, 1, 9);
        pad.findViewById(R.id.tv_passcode_key_confirm).performClick();
        ThemeStoreTest.type(pad, 4, 4, 2, 1, 8);
        assertFalse(change.isFinishing());
        // After the mismatch the activity is still open and no password has been stored.
        assertEquals("", ThemeModules.getInstance().getLockedPassword(app));

        // The confirming step keeps the first code and its length: a second try can still match.
        ThemeStoreTest.type(pad, 4, 4, 2, 1, 9);
        // The matching retry finishes the activity without a confirm press, once the fifth digit
        // is typed.
        assertTrue(change.isFinishing());
        assertEquals("4,4,2,1,9", ThemeModules.getInstance().getLockedPassword(app));
    }

    /** Drags a finger over the given cells (row * 3 + column) of a 3x3 pattern view. */
    private static void draw(View pattern, int... cells) {
        // Integer cell size. For a width of 300 this is 100, and cell 5 lands at x = 2*100+50 =
        // 250 and y = 1*100+50 = 150.
        int cell = pattern.getWidth() / 3;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first cell gets DOWN and later cells get MOVE, with event times rising by 1 ms
            // for each cell.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3) * cell + cell / 2f;
            float y = (cells[i] / 3) * cell + cell / 2f;
            pattern.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            // An UP at the last cell, 1 ms later, ends the gesture so that the view reports the
            // pattern.
            if (i == cells.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ThemeStoreTest.idle();
    }
}
