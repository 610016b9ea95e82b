/*
 * Tests the main screen after setup. setUp clears process statics, installs three apps, allows
 * usage-stats access and marks setup finished; most tests then launch MainActivity through
 * startMain, which waits until the "Mail" row appears in the first tab's list. The controller
 * field holds the activity last built and tearDown takes it through pause, stop and destroy, so
 * tests that end it themselves set it to null or replace it. Tab lists are found by the
 * "android:switcher:<pager id>:<position>" tags FragmentPagerAdapter gives pages. Results are read
 * back through DataManager, ThemeModules, preferences, Paper and Robolectric shadows as well as
 * from views.
 */
package com.cyrovio.applock.Lockapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.fingerprint.FingerprintManager;
import com.cyrovio.applock.Lockapp.ui.settings.view.IntruderCountChooserDialogFragment;
import com.pelvero.custom.UnlockAppView;
import com.pelvero.data.preference.PreferencesThemeHelper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.data.model.AppEntity;
import com.cyrovio.applock.Lockapp.service.AppCheckServices;
import com.cyrovio.applock.Lockapp.service.NewAppInstalledReceiver;
import com.cyrovio.applock.Lockapp.ui.base.SortObj;
import com.cyrovio.applock.Lockapp.ui.custom.SortAppDialog;
import com.cyrovio.applock.Lockapp.ui.main.locked.view.adapter.InstalledAppsAdapter;
import com.cyrovio.applock.Lockapp.ui.unlock_app.StartupActivity;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.cyrovio.applock.Lockapp.utils.TimeOutUtils;
import com.pelvero.ThemeModules;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import io.paperdb.Paper;

/** Main screen after setup: the app list, search, the drawer settings and the monitor's keep-alive start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must run before the DataManager is used below, so it is built for this test's
        // Application.
        MainScreenHelper.resetProcessState();
        TestDevice.installApps("com.example.mail", "com.example.notes", "com.example.bank");
        // Lets the app's own uid read usage stats.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                        AppOpsManager.MODE_ALLOWED);
        // What setup stores when it finishes (SetupActivity.establishedAndGoToMain).
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    }

    @After
    public void tearDown() {
        // Null when the test never launched an activity or already destroyed it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity startMain() {
        return startMain(new Intent(app, MainActivity.class));
    }

    private MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Kept so tearDown can destroy it; a second call replaces the earlier controller.
        controller = main;
        MainActivity activity = main.get();
        // The app list loads in the background; this blocks up to 10 s until Mail shows.
        MainScreenHelper.waitFor(() -> MainScreenHelper.findRow(allAppsList(activity), "Mail") != null);
        return activity;
    }

    private static RecyclerView allAppsList(MainActivity activity) {
        // Both a missing fragment and a fragment without a view give null, so this is safe to
        // poll.
        androidx.fragment.app.Fragment all = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        return all == null || all.getView() == null ? null : all.getView().findViewById(R.id.rv_all_apps);
    }

    private static RecyclerView lockedAppsList(MainActivity activity) {
        androidx.fragment.app.Fragment locked = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // No null check, so it is called only once page 1 has been shown.
        return locked.getView().findViewById(R.id.rv_all_apps);
    }

    @Test
    public void lockIconInListLocksAndUnlocksTheApp() {
        MainActivity activity = startMain();
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();

        // The row is found again before each click, as the list may rebind it after a lock change.
        MainScreenHelper.click(MainScreenHelper.findRow(allAppsList(activity), "Mail").findViewById(R.id.img_lock));
        assertTrue(dataManager.getAppsLocked().contains("com.example.mail"));

        MainScreenHelper.click(MainScreenHelper.findRow(allAppsList(activity), "Mail").findViewById(R.id.img_lock));
        assertFalse(dataManager.getAppsLocked().contains("com.example.mail"));
    }

    @Test
    public void lockingAndUnlockingWhileAppLockIsOffKeepsTheOtherLockedApps() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        dataManager.addLocked("com.example.mail");
        dataManager.addLocked("com.example.notes");
        dataManager.setAppLockEnable(false);
        // Changes made while lock is off: notes leaves, bank joins; after re-enabling, the list
        // must hold mail then bank, in that order, since a List is compared.
        dataManager.removeLocked("com.example.notes");
        dataManager.addLocked("com.example.bank");
        dataManager.setAppLockEnable(true);
        assertEquals(java.util.Arrays.asList("com.example.mail", "com.example.bank"), dataManager.getAppsLocked());
    }

    @Test
    public void searchNarrowsListAndActionDialogOpensTheApp() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        ((EditText) activity.findViewById(R.id.edt_search)).setText("Ban");
        MainScreenHelper.idle();

        List<String> names = MainScreenHelper.rowNames(allAppsList(activity));
        assertEquals("[Bank]", names.toString());

        // Tapping the card opens ClickAppActionDialog, whose open button launches the app.
        MainScreenHelper.click(MainScreenHelper.findRow(allAppsList(activity), "Bank").findViewById(R.id.cv_container));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ClickAppActionDialog");
        MainScreenHelper.click(dialog.getView().findViewById(R.id.btn_open));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.bank", started.getComponent().getPackageName());
    }

    @Test
    public void anAppLeftOutByTheSearchComesBackForTheNextQueryAfterTheListIsRefreshed() {
        DataManager dataManager = ApplicationModules.getInstant().getDataManager();
        // All three are locked before launch, so page 1 lists them all.
        dataManager.addLocked("com.example.mail");
        dataManager.addLocked("com.example.notes");
        dataManager.addLocked("com.example.bank");
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        MainScreenHelper.idle();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        EditText search = activity.findViewById(R.id.edt_search);
        // "n" matches Bank and Notes (the capital N too) but not Mail, so the filter ignores case.
        search.setText("n");
        MainScreenHelper.idle();
        assertEquals("[Bank, Notes]", MainScreenHelper.rowNames(lockedAppsList(activity)).toString());

        // unlocking Bank from the filtered list refreshes it
        MainScreenHelper.click(MainScreenHelper.findRow(lockedAppsList(activity), "Bank").findViewById(R.id.img_lock));
        // Mail was left out by the "n" filter; after the refresh the new query must find it again.
        search.setText("Mai");
        MainScreenHelper.idle();
        assertEquals("[Mail]", MainScreenHelper.rowNames(lockedAppsList(activity)).toString());
    }

    @Test
    public void openingAndClosingTheAppActionDialogLeavesNoPicassoThreadsBehind() throws Exception {
        MainActivity activity = startMain();
        // Dispatcher threads already alive are not held against this test.
        Set<Thread> before = MainScreenHelper.picassoDispatchers();
        for (int i = 0; i < 3; i++) {
            MainScreenHelper.click(MainScreenHelper.findRow(allAppsList(activity), "Bank").findViewById(R.id.cv_container));
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("ClickAppActionDialog");
            // A click on the dialog's root view is how each of the three rounds closes it.
            MainScreenHelper.click(dialog.getView().findViewById(R.id.view_root));
        }
        // Each dispatcher started during the rounds gets 2 s to end.
        for (Thread thread : MainScreenHelper.picassoDispatchers()) {
            if (!before.contains(thread)) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aReusedRowShowsTheIconOfTheAppItIsBoundToNow() throws Exception {
        MainActivity activity = startMain();
        // Mail's icon comes from the package manager; Bank's is set directly on its entity.
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.mail", new ColorDrawable(Color.BLUE));
        AppEntity mail = new AppEntity();
        mail.setName("Mail");
        mail.setPackageName("com.example.mail");
        AppEntity bank = new AppEntity();
        bank.setName("Bank");
        bank.setPackageName("com.example.bank");
        Drawable bankIcon = new ColorDrawable(Color.RED);
        bank.setIcon(bankIcon);
        InstalledAppsAdapter adapter = new InstalledAppsAdapter(activity, Arrays.asList(mail, bank), false);
        // Holder is created against the real list as parent, with view type 0.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(allAppsList(activity), 0);

        // Mail's icon is loaded in the background; before it arrives the row is reused for Bank
        adapter.onBindViewHolder(row, 0);
        // Rebinding to position 1 while Mail's icon may still be loading; the late icon must not
        // land on Bank's row.
        adapter.onBindViewHolder(row, 1);
        // 20 × 50 ms gives the background load about a second to deliver.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            MainScreenHelper.idle();
        }
        // assertSame checks identity, so only the exact drawable set on Bank passes.
        assertSame(bankIcon, ((ImageView) row.itemView.findViewById(R.id.imv_thumbnail)).getDrawable());
    }

    @Test
    public void okOfTheSortDialogHandsTheChosenSortToItsListener() {
        MainActivity activity = startMain();
        SortObj[] chosen = new SortObj[1];
        SortAppDialog dialog = SortAppDialog.newInstance();
        // The array lets the lambda store the chosen sort for the assertions.
        dialog.setItfSortAppListener(sort -> chosen[0] = sort);
        dialog.show(activity.getSupportFragmentManager(), SortAppDialog.TAG);
        MainScreenHelper.idle();

        // By date, then descending, then OK; both choices must reach the listener.
        MainScreenHelper.click(dialog.getView().findViewById(R.id.ck_tv_by_date));
        MainScreenHelper.click(dialog.getView().findViewById(R.id.ck_tv_des));
        MainScreenHelper.click(dialog.getView().findViewById(R.id.btn_ok));
        assertEquals(SortAppDialog.EnumSortApps.BY_DATE, chosen[0].getType());
        assertEquals(SortAppDialog.EnumSortApps.DESCENDING, chosen[0].getCondition());
    }

    @Test
    public void changeMailDialogSavesNewMailAndRefusesEmptyOne() {
        MainActivity activity = startMain();
        // Written after launch, so the dialog starts from this address.
        ThemeModules.getInstance().saveRestoreEmail(app, "old@mail.example");

        assertEquals("new@mail.example", MainScreenHelper.submitMail(activity, "new@mail.example"));
        assertEquals("new@mail.example", ThemeModules.getInstance().getRestoreEmail(app));

        // An empty address is refused and the dialog stays open.
        DialogFragment dialog = MainScreenHelper.openMailDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.edt_dialog_content)).setText("");
        MainScreenHelper.click(dialog.getView().findViewById(R.id.btn_dialog_right));
        // A refused address leaves the dialog attached.
        assertTrue(dialog.isAdded());
        assertEquals("new@mail.example", ThemeModules.getInstance().getRestoreEmail(app));
    }

    @Test
    public void askNewAppToggleRegistersReceiverThatAsksToLockInstalledApp() {
        MainActivity activity = startMain();
        // Allows drawing over other apps, so the ask dialog can appear.
        ShadowSettings.setCanDrawOverlays(true);

        MainScreenHelper.click(activity.findViewById(R.id.item_ask_locking_new_app));
        assertTrue(MainScreenHelper.isRegistered(NewAppInstalledReceiver.class));

        // An added package that was never installed on the device.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        MainScreenHelper.idle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(ask);
        // Accepting the ask dialog locks the new package.
        MainScreenHelper.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ApplicationModules.getInstant().getDataManager().getAppsLocked().contains("com.example.game"));

        // Turning the option off removes the receiver.
        MainScreenHelper.click(activity.findViewById(R.id.item_ask_locking_new_app));
        // The second click turns asking off again.
        assertFalse(MainScreenHelper.isRegistered(NewAppInstalledReceiver.class));
    }

    @Test
    public void timeoutChosenInDrawerIsTheOneTheMonitorReads() {
        MainActivity activity = startMain();
        // Records now as Mail's last unlock; with the timeout not yet chosen it does not count as
        // just unlocked.
        TimeOutUtils.saveLastTimeUnlockedApp("com.example.mail");
        assertFalse(TimeOutUtils.isAppHasJustBeenUnlocked("com.example.mail"));

        MainScreenHelper.click(activity.findViewById(R.id.item_auto_lock_time_out));
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AutoLockTimeOutChooserDialogFragment");
        ((RadioButton) chooser.getView().findViewById(R.id.rb_time_out_1_minute)).performClick();
        MainScreenHelper.idle();

        // Read with the key string exactly as the app writes it, trailing space included,
        // defaulting to 0.
        assertEquals(60000, (int) Paper.book().read("KEY_AUTO_LOCK_TIME_OUT ", 0));
        // The same unlock time now falls inside the 60 000 ms window.
        assertTrue(TimeOutUtils.isAppHasJustBeenUnlocked("com.example.mail"));
    }

    @Test
    public void drawerLockScreenOptionsAreWhatTheUnlockViewReads() {
        // Reports fingerprint hardware with one enrolled finger.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        // A separate unlock view reads the settings the drawer writes.
        UnlockAppView<?> unlock = new UnlockAppView<>(activity);

        // Pattern lock (type 0) shows the option; it starts on and the pattern view draws by the same setting.
        MainScreenHelper.click(activity.findViewById(R.id.item_visible_pattern));
        // The option starts on, so one click turns it off.
        assertFalse(PreferencesThemeHelper.getInstance(app).isPatternVisibleOnDrawing());

        MainScreenHelper.click(activity.findViewById(R.id.item_use_finger_print));
        assertTrue(unlock.isEnableUseFingerPrint());

        // Intruder selfie on: the count chooser follows, and the unlock view captures at the chosen count.
        MainScreenHelper.click(activity.findViewById(R.id.item_intruder_selfie));
        // Found by type among all fragments; the last match wins, and none found would fail below
        // on null.
        DialogFragment chooser = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntruderCountChooserDialogFragment) {
                chooser = (DialogFragment) f;
            }
        }
        ((RadioButton) chooser.getView().findViewById(R.id.rb_intruder_count_2)).performClick();
        MainScreenHelper.idle();
        // With count 2, one failed attempt captures nothing and two do.
        assertFalse(unlock.isNeedToCaptureSelfie(app, 1));
        assertTrue(unlock.isNeedToCaptureSelfie(app, 2));
    }

    @Test
    public void drawerMasterSwitchStopsAndRestartsMonitor() {
        MainActivity activity = startMain();
        // A plain start with no action, as a keep-alive restart would send.
        Intent restart = new Intent(app, AppCheckServices.class);

        // Switching off asks first; "disable" saves it, and a keep-alive start of the monitor then stops it.
        MainScreenHelper.click(activity.findViewById(R.id.item_enable_applock));
        // The negative button here is the one that confirms disabling.
        MainScreenHelper.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(MainScreenHelper.startStopsMonitor(restart));

        // Cleared so the next started service is the one the re-enable click asks for.
        shadowOf(app).clearStartedServices();
        MainScreenHelper.click(activity.findViewById(R.id.item_enable_applock));
        assertEquals(AppCheckServices.ACTION_START_FOREGROUND_SERVICE, shadowOf(app).getNextStartedService().getAction());
        // With lock back on, the same keep-alive start keeps the monitor running.
        assertFalse(MainScreenHelper.startStopsMonitor(restart));
    }

    @Test
    public void spanishChosenInDrawerRestartsMainInSpanishAndStaysForTheNextLaunch() {
        // On an English device, choosing Español restarts the main screen with its texts in Spanish.
        MainActivity activity = startMain();
        MainScreenHelper.click(activity.findViewById(R.id.item_language));
        ListView languages = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("English", languages.getItemAtPosition(0));
        assertEquals("Español", languages.getItemAtPosition(1));
        // Position 1 is Español, as the assertion above shows.
        languages.performItemClick(null, 1, 1);
        MainScreenHelper.idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart intent carries the flag that marks a language change.
        assertTrue(restart.getBooleanExtra("RESTART_APP_BY_CHANGE_LANGUAGE", false));

        // The old activity is ended first; startMain then stores the new controller.
        controller.pause().stop().destroy();
        TabLayout tabs = startMain(restart).findViewById(R.id.sliding_tabs);
        // Tab 0's title shows the Spanish string.
        assertEquals("TODAS LAS APPS", tabs.getTabAt(0).getText().toString());

        // A new launch from the launcher shows the unlock screen in Spanish.
        controller.pause().stop().destroy();
        // The StartupActivity controller replaces it so tearDown ends it.
        controller = Robolectric.buildActivity(StartupActivity.class, TestDevice.launcherIntent()).setup();
        MainScreenHelper.idle();
        // The choice persisted, so the new launch is also in Spanish.
        assertEquals("Contraseña olvidada",
                ((TextView) controller.get().findViewById(R.id.tv_forgot_password)).getText().toString());
    }

    @Test
    public void connectivityBroadcastLeavesMonitorRunning() {
        ApplicationModules.getInstant().getDataManager().setIsAskLockingNewApp(true);
        // The connectivity broadcast starts AppCheckServices; its start intent is reused below.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainScreenHelper.idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppCheckServices.class.getName(), start.getComponent().getClassName());

        // With lock on, this start keeps the monitor running.
        assertFalse(MainScreenHelper.startStopsMonitor(start));
        // The monitor's process listens for new apps again when asking is on.
        assertTrue(MainScreenHelper.isRegistered(NewAppInstalledReceiver.class));

        // With app lock switched off the same start stops the monitor.
        ApplicationModules.getInstant().getDataManager().setAppLockEnable(false);
        // The same intent now makes the monitor stop itself.
        assertTrue(MainScreenHelper.startStopsMonitor(start));
    }

    @Test
    public void aVaultReloadEndingAfterTheMainScreenIsLeftIsDropped() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        MainScreenHelper.idle();
        List<Runnable> running = new ArrayList<>();
        // AsyncTask work is collected instead of run, so it can be run after the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        try {
            // a vault change elsewhere reloads the (empty) vault tab; the user leaves meanwhile
            EventBus.getDefault().post(new MessageEvent(Event.LOCK_MEDIA_SUCCESS));
            // Nulled so tearDown does not destroy it a second time.
            controller.pause().stop().destroy();
            controller = null;
            // Runs the held reload after destroy; the test passes if nothing throws.
            running.forEach(Runnable::run);
            MainScreenHelper.idle();
        } finally {
            // Restores the normal executor for later tests even if a step above throws.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void drawerSharesAndRatesAndBackAsksBeforeExit() {
        MainActivity activity = startMain();
        MainScreenHelper.click(activity.findViewById(R.id.item_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        MainScreenHelper.click(activity.findViewById(R.id.item_rate));
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Back asks first, so the activity is still open afterwards.
        activity.onBackPressed();
        MainScreenHelper.idle();
        assertFalse(activity.isFinishing());
        // The positive button confirms the exit.
        MainScreenHelper.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
