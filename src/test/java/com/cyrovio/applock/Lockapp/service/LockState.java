package com.cyrovio.applock.Lockapp.service;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.setup.view.fragment.setuppassword.model.SetupPasswordModel;
import com.cyrovio.applock.Lockapp.utils.FlavorHelper;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.custom.pattern.PatternView;

import java.lang.reflect.Field;

/** The lock state as the app stores it, and a finger drawing on a pattern grid. */
final class LockState {

    private LockState() {
    }

    /** The app keeps one DataManager per process; each Robolectric test has a new Application. */
    static void newProcess() throws Exception {
        // Without this, the next DataManager.getInstance would keep the first test's Application
        // and its preferences; clearing the static makes it build a new one on this test's
        // Application.
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppCheckServices.resetLockView();
    }

    /** Setup's end: a pattern drawn on a PatternView saved as the setup presenter saves it, setup finished. */
    static String setupPattern(Context context, int... cells) {
        PatternView grid = new PatternView(context, null);
        // A view that was never laid out has width 0, and draw() asserts on that. Laying it out at
        // 300 px gives cells of 300 / 3 = 100 px.
        grid.layout(0, 0, 300, 300);
        // A one-element array lets the anonymous listener hand the drawn password out. It stays
        // null if the gesture is never detected.
        String[] drawn = new String[1];
        grid.setOnPasswordListener(new OnPasswordListener() {
            @Override
            public void onPasswordDetected(String password) {
                drawn[0] = password;
            }

            @Override
            public void onPasswordInput(int numOfDrawnPoint) {
            }

            @Override
            public void onPasswordStart() {
            }
        });
        draw(grid, cells);
        SetupPasswordModel model = new SetupPasswordModel(context);
        // The theme is saved before the password, in the same order as the setup presenter.
        model.saveThemeData(FlavorHelper.indexThemeDefault(), 0);
        model.savePassword(drawn[0]);
        DataManager.getInstance(context).setAppSetupStatus(true);
        return drawn[0];
    }

    /** A finger down on the first cell (0..8, row by row), through the others, up on the last. */
    static void draw(View grid, int... cells) {
        assertTrue("grid not laid out", grid.getWidth() > 0);
        // Cell 5 on the 300 px grid is column 5 % 3 = 2 and row 5 / 3 = 1, so the touch lands at
        // its centre, (250, 150).
        int cell = grid.getWidth() / 3;
        for (int i = 0; i < cells.length; i++) {
            // A single cell gets only ACTION_DOWN and no ACTION_UP, because index 0 is checked
            // first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3) * cell + cell / 2f;
            float y = (cells[i] / 3) * cell + cell / 2f;
            // Event times step 20 ms apart so the moves follow the down in time order.
            MotionEvent event = MotionEvent.obtain(0, i * 20L, action, x, y, 0);
            grid.dispatchTouchEvent(event);
            // Each event is recycled because obtain takes it from a shared pool.
            event.recycle();
        }
    }
}
