package com.cyrovio.applock.Lockapp.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.ui.change_theme.ChangePassThemeActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.ThemeStoreActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.UnlockAppOnResume2Activity;
import com.pelvero.ThemeModules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme store's built-in passcode themes: the chosen theme and the code set with it in
 * ChangePassThemeActivity are what the unlock view then shows and accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private static final int[] KEYS = {R.id.tv_passcode_key_0, R.id.tv_passcode_key_1, R.id.tv_passcode_key_2,
            R.id.tv_passcode_key_3, R.id.tv_passcode_key_4, R.id.tv_passcode_key_5, R.id.tv_passcode_key_6,
            R.id.tv_passcode_key_7, R.id.tv_passcode_key_8, R.id.tv_passcode_key_9};

    @Before
    public void setUp() {
        // The store is opened from the main screen, so the first setup is done.
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    }

    @Test
    public void secondPasscodeThemeAndNewCodeLockTheApp() {
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        idle();
        clickItem(recyclerOfPage(pager, 1), 1);

        Intent change = shadowOf(store).getNextStartedActivity();
        assertEquals(ChangePassThemeActivity.class.getName(), change.getComponent().getClassName());
        ChangePassThemeActivity changeActivity = Robolectric.buildActivity(ChangePassThemeActivity.class, change)
                .setup().get();
        View setupPad = changeActivity.findViewById(R.id.pv_setup_passcode);
        type(setupPad, 1, 3, 5, 7);
        setupPad.findViewById(R.id.tv_passcode_key_confirm).performClick();
        type(setupPad, 1, 3, 5, 7);
        assertTrue(changeActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(changeActivity).getResultCode());

        ThemeModules modules = ThemeModules.getInstance();
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, modules.getCurrentTypeTheme(app));
        assertTrue(modules.isUseThemeDefaults(app));
        assertEquals(1, modules.getCurrentThemeIndex(app));
        assertEquals("1,3,5,7", modules.getLockedPassword(app));

        UnlockAppOnResume2Activity unlock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        View unlockPad = unlock.findViewById(R.id.pv_passcode_view);
        assertEquals(View.VISIBLE, unlockPad.getVisibility());
        type(unlockPad, 2, 4, 6, 8);
        assertFalse(unlock.isFinishing());
        type(unlockPad, 1, 3, 5, 7);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void type(View pad, int... digits) {
        for (int digit : digits) {
            pad.findViewById(KEYS[digit]).performClick();
            idle();
        }
    }

    /** The RecyclerView of the pager's page at position, as the pager shows it. */
    static RecyclerView recyclerOfPage(ViewPager pager, int position) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment)
                pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** Lays the list out as on a screen and taps the item at position. */
    static void clickItem(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
