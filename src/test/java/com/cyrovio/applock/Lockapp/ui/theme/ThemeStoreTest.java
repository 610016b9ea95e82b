/*
 * Exercises the theme store end to end under Robolectric: picking a built-in passcode theme and
 * setting its code, building a DIY theme from ten photos with a photo code, listing subjects
 * fetched over https, and reading a colour from an installed theme package. A ThemeServer started
 * once for the class is reached through the JVM-wide https proxy properties and trusted through a
 * trust store set the same way; stopThemeServer clears those properties before stopping it.
 * Screens are chained with next, which builds whatever activity the previous one started. Lists
 * are driven with layout and clickItem, which lay out the whole window so view holders exist
 * before a tap. Stored results are read back from ThemeModules and then proven by unlocking
 * UnlockAppOnResume2Activity.
 */
package com.cyrovio.applock.Lockapp.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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
import com.cyrovio.applock.Lockapp.ui.diysetup.DiySetupActivity;
import com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.GalleryPhotoDiyActivity;
import com.cyrovio.applock.Lockapp.ui.diysetup.selectphotos.select.DiySelectPhotosActivity;
import com.cyrovio.applock.Lockapp.ui.theme.themestore.ThemeStoreActivity;
import com.cyrovio.applock.Lockapp.ui.unlock_app.UnlockAppOnResume2Activity;
import com.pelvero.ThemeModules;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.ThemeServer;

/**
 * The theme store: a built-in passcode theme and its new code (ChangePassThemeActivity), a DIY theme
 * from 10 own photos and its photo code, and the subjects of the theme server. The store asks the
 * server whenever it opens, so the whole class runs with the theme-server stand-in as the https
 * proxy and its certificate in the trust store. Conscrypt stays out of the security providers: the
 * stand-in speaks TLS with the JDK's provider, which fails on Conscrypt's EC parameters.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ThemeStoreTest {
    /**
     * The array is indexed by digit, so KEYS[7] is the key for 7.
     */
    private static final int[] KEYS = {R.id.tv_passcode_key_0, R.id.tv_passcode_key_1, R.id.tv_passcode_key_2,
            R.id.tv_passcode_key_3, R.id.tv_passcode_key_4, R.id.tv_passcode_key_5, R.id.tv_passcode_key_6,
            R.id.tv_passcode_key_7, R.id.tv_passcode_key_8, R.id.tv_passcode_key_9};

    /**
     * One server is shared by every test in the class.
     */
    private static ThemeServer server;

    @BeforeClass
    public static void startThemeServer() throws Exception {
        // Both paths are resolved against the working directory of the test run.
        server = new ThemeServer(Paths.get("stubs/standin/themes.json"), Paths.get("stubs/standin/themes-server.p12"));
        // Port 0 leaves the choice of port to the server, so the proxy port below is read back
        // from getPort rather than fixed.
        server.start(0);
        // These properties are JVM-wide: any https client that reads them sends its requests to
        // the local server while this class runs.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", new File("stubs/standin/themes-trust.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @AfterClass
    public static void stopThemeServer() throws Exception {
        // Clearing the properties keeps later test classes from routing through a server that is
        // about to stop.
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(key);
        }
        server.stop();
    }

    @Before
    public void setUp() {
        // The store is opened from the main screen, so the first setup is done.
        ApplicationModules.getInstant().getDataManager().setAppSetupStatus(true);
    }

    @Test
    public void secondPasscodeThemeAndNewCodeLockTheApp() {
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        // Page 1 holds the built-in passcode themes; index 1 is the second theme.
        pager.setCurrentItem(1, false);
        idle();
        clickItem(recyclerOfPage(pager, 1), 1);

        Intent change = shadowOf(store).getNextStartedActivity();
        assertEquals(ChangePassThemeActivity.class.getName(), change.getComponent().getClassName());
        // The activity is built from the intent the store sent, so it receives the chosen theme's
        // extras.
        ChangePassThemeActivity changeActivity = Robolectric.buildActivity(ChangePassThemeActivity.class, change)
                .setup().get();
        View setupPad = changeActivity.findViewById(R.id.pv_setup_passcode);
        // The code is typed, confirmed, then typed again; the matching second entry saves it and
        // closes the screen with RESULT_OK.
        type(setupPad, 1, 3, 5, 7);
        setupPad.findViewById(R.id.tv_passcode_key_confirm).performClick();
        type(setupPad, 1, 3, 5, 7);
        assertTrue(changeActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(changeActivity).getResultCode());

        ThemeModules modules = ThemeModules.getInstance();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Type 1 is passcode, the theme is a built-in one at index 1, and the code is stored as
        // comma-separated digits.
        assertEquals(1, modules.getCurrentTypeTheme(app));
        assertTrue(modules.isUseThemeDefaults(app));
        assertEquals(1, modules.getCurrentThemeIndex(app));
        assertEquals("1,3,5,7", modules.getLockedPassword(app));

        UnlockAppOnResume2Activity unlock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        View unlockPad = unlock.findViewById(R.id.pv_passcode_view);
        assertEquals(View.VISIBLE, unlockPad.getVisibility());
        // A wrong code leaves the unlock screen open; only the stored code finishes it.
        type(unlockPad, 2, 4, 6, 8);
        assertFalse(unlock.isFinishing());
        type(unlockPad, 1, 3, 5, 7);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void storeListsTheSubjectsOfTheThemeServerAndAThemeOfAnUninstalledAppOpensItsStorePage() throws Exception {
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        // Page 3 lists the subjects, which arrive from the server after the screen opens.
        pager.setCurrentItem(3, false);
        RecyclerView subjects = recyclerOfPage(pager, 3);
        List<String> expected = java.util.Arrays.asList(store.getString(R.string.theme_default), "Ocean", "Mountains");
        List<String> shown = new ArrayList<>();
        // The response comes in on another thread, so the loop waits in 100 ms steps for up to 20
        // s, each time running the looper, laying out the list and reading the visible subject
        // texts until they match.
        for (long end = System.currentTimeMillis() + 20000; !shown.equals(expected) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            idle();
            layout(subjects);
            shown.clear();
            for (int i = 0; i < subjects.getChildCount(); i++) {
                shown.add(((android.widget.TextView) subjects.getChildAt(i).findViewById(R.id.tv_subject)).getText().toString());
            }
        }
        assertEquals(expected, shown);

        // Position 1 is the first server subject, after the default entry.
        subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_container).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(AllThemeInSubjectActivity.class.getName(), open.getComponent().getClassName());
        AllThemeInSubjectActivity subjectScreen = Robolectric.buildActivity(AllThemeInSubjectActivity.class, open)
                .setup().get();
        RecyclerView themes = subjectScreen.findViewById(R.id.rv_themes);
        layout(themes);
        assertEquals("Ocean", ((android.widget.TextView) subjectScreen.findViewById(R.id.tv_subject)).getText().toString());
        // The selected subject contains two themes.
        assertEquals(2, themes.getChildCount());

        // This theme's app is not installed, so the tap opens a dialog instead of an activity. Its
        // positive button opens the app's store page and records the package and theme index 1 for
        // later selection.
        clickItem(themes, 1, R.id.ll_container);
        assertNull(shadowOf(subjectScreen).getNextStartedActivity());
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.themes.ocean",
                shadowOf(subjectScreen).getNextStartedActivity().getDataString());
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("com.example.themes.ocean", ThemeModules.getInstance().getApkThemeMaybeSelectInFuture(app));
        assertEquals(1, ThemeModules.getInstance().getThemeIndexMaybeSelectInFuture(app));
    }

    @Test
    public void anOpaqueColourOfAnInstalledThemeAppIsKept() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo theme = new android.content.pm.PackageInfo();
        theme.packageName = "com.example.themes.ocean";
        theme.applicationInfo = new android.content.pm.ApplicationInfo();
        theme.applicationInfo.packageName = theme.packageName;
        shadowOf(app.getPackageManager()).installPackage(theme);
        // The theme app's resources: the app's own stand in for them.
        org.robolectric.shadows.ShadowPackageManager.resources.put(theme.packageName, app.getResources());
        // The resolved colour comes back with its alpha intact rather than falling back to the
        // 0xFF808080 default.
        assertEquals(0xFFFFFFFF, com.pelvero.ResourceThemeHelper.getInstance()
                .getColorFromResId(app, theme.packageName, R.color.theme_text_color1, 0xFF808080));
    }

    @Test
    public void diyThemeOfTenPhotosUnlocksWithItsPhotoCode() throws Exception {
        // Gallery serves the "media" authority, so gallery queries in this test are answered with
        // its ten photos.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        idle();
        // Page 2 is the DIY tab; its first item starts DiySetupActivity.
        clickItem(recyclerOfPage(pager, 2), 0);

        DiySetupActivity diySetup = (DiySetupActivity) next(store);
        diySetup.findViewById(R.id.btn_diy_confirm).performClick();
        Activity albums = next(diySetup);
        clickItem(albums.findViewById(R.id.rv_gallery), 0, R.id.cv_container);
        Activity photos = next(albums);
        RecyclerView photoList = photos.findViewById(R.id.rv_photos);
        View confirmPhotos = photos.findViewById(R.id.btn_diy_confirm);
        // A second tap on a chosen photo keeps the count, so ten different photos are needed.
        clickItem(photoList, 0, R.id.cv_container);
        // The check runs before each tap: after the tap at i = 8 nine photos are chosen and the
        // button is still disabled; the tap at i = 9 makes ten.
        for (int i = 0; i < 10; i++) {
            assertFalse(confirmPhotos.isEnabled());
            clickItem(photoList, i, R.id.cv_container);
        }
        assertTrue(confirmPhotos.isEnabled());
        confirmPhotos.performClick();
        Activity confirm = next(photos);
        View keys = confirm.findViewById(R.id.diy_view_with_indicator);
        // The photo code is entered twice, once to set it and once to confirm it, before the
        // confirm button saves it.
        tap(keys, 3, 0, 7, 7);
        tap(keys, 3, 0, 7, 7);
        confirm.findViewById(R.id.btn_diy_setup_confirm).performClick();
        idle();
        assertTrue(confirm.isFinishing());
        assertTrue(diySetup.isFinishing());

        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(2, ThemeModules.getInstance().getCurrentTypeTheme(app));
        // Type 2 is DIY, the code is stored as a list string, and the photos are stored as a JSON
        // array of ten paths.
        assertEquals("[3, 0, 7, 7]", ThemeModules.getInstance().getLockedPassword(app));
        assertEquals(10, new com.google.gson.Gson().fromJson(ThemeModules.getInstance().getDiyPhoto(app), String[].class).length);

        UnlockAppOnResume2Activity unlock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        View unlockKeys = unlock.findViewById(R.id.pv_diy_view);
        assertEquals(View.VISIBLE, unlockKeys.getVisibility());
        tap(unlockKeys, 1, 2, 3, 4);
        assertFalse(unlock.isFinishing());
        tap(unlockKeys, 3, 0, 7, 7);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void secondDiyCodeConfirmedOnTheAlbumsScreenLeavesTheFirstCodeAsItIs() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The extras open the albums screen to set a secondary password rather than the main one.
        Activity albums = Robolectric.buildActivity(GalleryPhotoDiyActivity.class, new Intent(app, GalleryPhotoDiyActivity.class)
                .putExtra("TYPE", "GET_GALLERY_PHOTO").putExtra("EXTRA_SETUP_SECONDARY_PASSWORD", true)).setup().get();
        idle();
        clickItem(albums.findViewById(R.id.rv_gallery), 0, R.id.cv_container);
        Activity photos = next(albums);
        for (int i = 0; i < 10; i++) {
            clickItem(photos.findViewById(R.id.rv_photos), i, R.id.cv_container);
        }
        // back to the albums screen with the ten photos, then its own confirm button
        photos.onBackPressed();
        shadowOf(albums).receiveResult(new Intent(albums, DiySelectPhotosActivity.class), Activity.RESULT_OK,
                shadowOf(photos).getResultIntent());
        albums.findViewById(R.id.btn_diy_confirm).performClick();
        Activity confirm = next(albums);
        View keys = confirm.findViewById(R.id.diy_view_with_indicator);
        tap(keys, 3, 0, 7, 7);
        tap(keys, 3, 0, 7, 7);
        confirm.findViewById(R.id.btn_diy_setup_confirm).performClick();
        idle();

        // The code is saved as the second password, and the main password is left unchanged.
        assertEquals("[3, 0, 7, 7]", ThemeModules.getInstance().get2ndPassword(app));
        assertNotEquals("[3, 0, 7, 7]", ThemeModules.getInstance().getLockedPassword(app));
    }

    @Test
    public void diyTabOfAStoreRecreatedByTheSystemStillShowsAndOpensItsThemes() throws Exception {
        ActivityController<ThemeStoreActivity> controller = Robolectric.buildActivity(ThemeStoreActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2, false);
        idle();
        // recreate destroys the activity and builds a new one from the saved state, as the system
        // does. The DIY page must be found and opened again through the restored fragments.
        controller.recreate();
        ThemeStoreActivity store = controller.get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        idle();
        clickItem(recyclerOfPage(pager, 2), 0);
        assertEquals(DiySetupActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device's photo gallery: ten photos in one album, as MediaStore lists them. */
    public static class Gallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the requested columns. Each query writes ten 8×8 PNGs under
            // the files directory and returns one row per photo.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            File dir = new File(getContext().getFilesDir(), "DCIM/Camera");
            dir.mkdirs();
            for (int i = 0; i < 10; i++) {
                File photo = new File(dir, "photo" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // The bucket column gives "Camera" and _data gives the absolute path. _id is
                    // 100 plus the index, so ids run from 100 to 109, and any other column gets
                    // the file name.
                    row[c] = projection[c].equals("bucket_display_name") ? "Camera"
                            : projection[c].equals("_data") ? photo.getAbsolutePath()
                            : projection[c].equals("_id") ? String.valueOf(100 + i) : photo.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection,
                          String[] selectionArgs) {
            return 0;
        }
    }

    /** Builds the activity that the given one started last, as the system would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // Running the looper first lets any pending startActivity call land in the queue before it
        // is read.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The activity is built from the started intent and set up, as the system would start it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void tap(View diyKeys, int... keys) {
        int[] ids = {R.id.img_diy_0, R.id.img_diy_1, R.id.img_diy_2, R.id.img_diy_3, R.id.img_diy_4,
                R.id.img_diy_5, R.id.img_diy_6, R.id.img_diy_7, R.id.img_diy_8, R.id.img_diy_9};
        for (int key : keys) {
            diyKeys.findViewById(ids[key]).performClick();
            idle();
        }
    }

    static void idle() {
        // This overload runs the tasks already due on the main looper without moving its clock.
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
        // instantiateItem returns the fragment the pager already holds for that position, so the
        // page must have been shown, and its view created, before this is called.
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment)
                pager.getAdapter().instantiateItem(pager, position);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** Lays the list out as on a screen and taps the item at position. */
    static void clickItem(RecyclerView list, int position) {
        clickItem(list, position, View.NO_ID);
    }

    /** Same, tapping the item's view with the given id (the item itself for NO_ID). */
    static void clickItem(RecyclerView list, int position, int viewId) {
        // A RecyclerView creates view holders only during layout, so the list is laid out first;
        // otherwise findViewHolderForAdapterPosition would find nothing to tap.
        layout(list);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == View.NO_ID ? item : item.findViewById(viewId)).performClick();
        idle();
    }

    static void layout(View view) {
        View root = view.getRootView();
        // The whole window is measured and laid out at a fixed 1080 by 1920, so each list gets a
        // real size and binds its visible items.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
