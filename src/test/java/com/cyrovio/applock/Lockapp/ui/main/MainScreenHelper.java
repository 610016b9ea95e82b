/*
 * Static helpers for MainScreenTest that keep no state of their own. resetProcessState clears two
 * static fields by reflection so each test's Application builds them anew. Lists are measured and
 * laid out at a fixed 1080×4000 size before their children are read, since nothing lays them out
 * in a headless test, and a child counts as an app row only when it has an img_lock view. The
 * other helpers idle the main looper after clicks, poll conditions with a time limit, start the
 * monitor service once and inspect threads and registered receivers.
 */
package com.cyrovio.applock.Lockapp.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Small helpers for MainScreenTest: waiting for the app list, finding its rows, clicking. */
final class MainScreenHelper {

    /**
     * Only static helpers; no instances.
     */
    private MainScreenHelper() {
    }

    /** Process-wide singletons outlive Robolectric's per-test application; a real process starts without them. */
    static void resetProcessState() throws Exception {
        // With the cached instance gone, the next DataManager.getInstance builds one for the
        // current test's Application.
        setStatic(DataManager.class, "instance", null);
        setStatic(Utils.class, "sNewAppInstalledReceiver", null);
    }

    /**
     * getDeclaredField finds fields declared on this exact class, private ones included; a missing
     * name throws NoSuchFieldException to the caller.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void idle() {
        // Runs every main-looper task due within the next second of looper time, so short delayed
        // posts run too.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs the main looper (and lets background tasks finish) until the condition holds, up to 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline; each round idles, checks, then sleeps 50 ms so background threads
        // can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Only rows that fit in the 4000 px height become children, so rows below it are not seen by
     * the helpers that call this.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The app row (not a group header) named name, or null. */
    static View findRow(RecyclerView list, String name) {
        // allAppsList returns null until the fragment's view exists, which lets waitFor poll
        // through that phase.
        if (list == null) {
            return null;
        }
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_name);
            // Group headers have no img_lock view; contentEquals compares against the label's
            // CharSequence without converting it first.
            if (row.findViewById(R.id.img_lock) != null && label != null && name.contentEquals(label.getText())) {
                return row;
            }
        }
        return null;
    }

    /** Names of the app rows that are shown. */
    static List<String> rowNames(RecyclerView list) {
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View card = row.findViewById(R.id.cv_container);
            // Rows whose cv_container is not VISIBLE are left out, so this lists only what the
            // user sees; every app row is assumed to have a card.
            if (row.findViewById(R.id.img_lock) != null && card.getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    static DialogFragment openMailDialog(MainActivity activity) {
        click(activity.findViewById(R.id.item_change_email));
        // The cast yields null when no fragment with this tag is shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChangeSecurityMailDialog");
    }

    /** Types mail into the change-mail dialog, presses OK and returns the mail the drawer row shows. */
    static String submitMail(MainActivity activity, String mail) {
        DialogFragment dialog = openMailDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.edt_dialog_content)).setText(mail);
        // The right-hand button is the one that submits the typed mail.
        click(dialog.getView().findViewById(R.id.btn_dialog_right));
        // The drawer row's second text is where the saved mail is shown.
        return ((TextView) activity.findViewById(R.id.item_change_email).findViewById(R.id.nav_text2))
                .getText().toString();
    }

    /** Starts AppCheckServices with the intent and tells whether it stopped itself. */
    static boolean startStopsMonitor(Intent start) {
        ServiceController<AppCheckServices> service = Robolectric.buildService(AppCheckServices.class, start);
        try {
            // One start with flags 0 and start id 1, as the system would deliver it after
            // creation.
            service.create().startCommand(0, 1);
            return shadowOf(service.get()).isStoppedBySelf();
        } finally {
            // Destroyed in the finally block so the service is torn down even if reading its state
            // throws.
            service.destroy();
        }
    }

    /** The Picasso dispatcher threads that are running now. */
    static Set<Thread> picassoDispatchers() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matched by exact thread name, and only while still alive.
            if (thread.getName().equals("Picasso-Dispatcher") && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    static boolean isRegistered(Class<? extends BroadcastReceiver> cls) {
        // Receivers registered on the application object, not on any activity.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (cls.isInstance(wrapper.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }
}
