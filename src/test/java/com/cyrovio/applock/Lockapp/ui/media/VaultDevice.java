/*
 * Fakes the parts of a device that the vault tests need under Robolectric: files under external
 * storage, storage permissions, a MediaStore content provider that serves a static list of files,
 * and a job scheduler shadow that records enqueued work so it can run synchronously. A test calls
 * grantStorage first, which empties the shared ROWS and ENQUEUED lists and registers the provider.
 * galleryPhoto and galleryVideo then add files to ROWS, and runEnqueuedWork drains ENQUEUED by
 * building each target service and invoking its onHandleWork reflectively. The other helpers
 * follow started activities, lay out RecyclerViews so their holders exist, tap views and idle the
 * main looper after each step.
 */
package com.cyrovio.applock.Lockapp.ui.media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.cyrovio.applock.Lockapp.R;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.DialogInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * What a phone gives the vault and Robolectric lacks: a MediaStore holding the test's files, storage permission, and a
 * job scheduler that runs the work a JobIntentService enqueues (as the system does, through onHandleWork).
 */
public final class VaultDevice {

    private VaultDevice() {
    }

    /**
     * Shared by the whole class: RecordingJobScheduler appends to it, runEnqueuedWork takes from
     * its head and grantStorage empties it. Being static, it keeps entries from one test to the
     * next unless grantStorage runs in setup.
     */
    static final List<Intent> ENQUEUED = new ArrayList<>();

    /**
     * Resolves child against the external storage root and creates the parent folders, but not the
     * file itself. For example, "DCIM/Camera/a.jpg" creates DCIM/Camera, and a child with an empty
     * folder such as "/a.jpg" has the storage root itself as its parent.
     */
    public static File storage(String child) {
        File file = new File(Environment.getExternalStorageDirectory(), child);
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Emptying both lists keeps rows and work from an earlier test out of this one. Registering
     * under MediaStore.AUTHORITY sends the app's MediaStore queries to MediaStoreProvider.
     */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreProvider.ROWS.clear();
        ENQUEUED.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A real JPEG, wide so that its orientation shows. */
    public static File writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo on the device, indexed by MediaStore as the media scanner would. */
    public static File galleryPhoto(String folder, String name) throws Exception {
        // Added to ROWS in call order, so the provider gives this file the _ID equal to its index
        // in ROWS plus one.
        File file = writeJpeg(storage(folder + "/" + name));
        MediaStoreProvider.ROWS.add(file);
        return file;
    }

    /** A video on the device (a few bytes under an .mp4 name: the vault moves it by path), indexed by MediaStore. */
    public static File galleryVideo(String folder, String name) throws Exception {
        File file = storage(folder + "/" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is just the name's UTF-8 bytes, with no video encoding.
            out.write(name.getBytes("UTF-8"));
        }
        MediaStoreProvider.ROWS.add(file);
        return file;
    }

    /** Runs the work enqueued so far, each in a service instance created and destroyed as the system does. */
    public static void runEnqueuedWork() throws Exception {
        // Loops until the list is empty rather than over a snapshot, so work that a service
        // enqueues while handling earlier work also runs in this same call.
        while (!ENQUEUED.isEmpty()) {
            Intent work = ENQUEUED.remove(0);
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(work.getComponent().getClassName());
            // create() runs onCreate first, so whatever the service sets up there exists when
            // onHandleWork runs.
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, work).create();
            // getDeclaredMethod searches cls itself and not its superclasses, so the service class
            // must declare onHandleWork(Intent) directly or this throws NoSuchMethodException.
            // setAccessible allows the call even though the method is not public.
            Method onHandleWork = cls.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(controller.get(), work);
            // Destroying the service and then idling the main looper lets callbacks it posted run
            // before the next item or the test's asserts.
            controller.destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE. The latest dialog may be
     * an AppCompat or a framework AlertDialog; any other dialog type reaches the else branch and
     * throws ClassCastException.
     */
    public static void clickLatestDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    public static void clickYes() {
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The job scheduler, keeping each enqueued work intent for runEnqueuedWork. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Copies the work intent and sets the job's service as its component, so
            // runEnqueuedWork knows which class to build. The super call keeps the scheduler's own
            // bookkeeping.
            ENQUEUED.add(new Intent(work.getIntent()).setComponent(job.getService()));
            return super.enqueue(job, work);
        }
    }

    /** MediaStore's images and videos: one row per file the test put in the gallery, bucket = its folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row order is insertion order, and a file's _ID is its index plus one, so the first file
         * added has _ID 1.
         */
        static final List<File> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Picks images or videos from the URI path alone. Projection, selection, args and sort
            // are ignored, so every matching file comes back in insertion order.
            boolean video = uri.getPath().contains("/video/");
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME});
            for (int i = 0; i < ROWS.size(); i++) {
                File file = ROWS.get(i);
                // A file counts as a video exactly when its name ends in .mp4. With ROWS = [a.jpg,
                // v.mp4], an image query returns a.jpg with _ID 1 and a video query returns v.mp4
                // with _ID 2.
                if (file.getName().endsWith(".mp4") == video) {
                    // The values follow the column order above. The bucket is the parent folder's
                    // name, so DCIM/Camera/a.jpg gives bucket Camera. RootMediaStoreProvider reads
                    // these columns by position.
                    cursor.addRow(new Object[]{file.getParentFile().getName(), file.getPath(), i + 1, file.getName()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is written: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** MediaStore as a phone fills it for files at the storage root (no bucket name), with a row that has no path. */
    public static class RootMediaStoreProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rebuilds the parent's rows with the bucket nulled. It first adds a row with no path
            // whose _ID, ROWS.size() + 1, matches no real row, since the real rows run from 1 to
            // size.
            Cursor rows = super.query(uri, projection, selection, args, sort);
            MatrixCursor cursor = new MatrixCursor(rows.getColumnNames());
            cursor.addRow(new Object[]{null, null, ROWS.size() + 1, "gone"});
            while (rows.moveToNext()) {
                // Indexes 1, 2 and 3 are DATA, _ID and DISPLAY_NAME in the parent's column order.
                cursor.addRow(new Object[]{null, rows.getString(1), rows.getInt(2), rows.getString(3)});
            }
            return cursor;
        }
    }

    /**
     * The last path segment x only serves to name the vault directory as its parent. storage()
     * creates that directory, and every regular file at any depth below it is returned.
     */
    static ArrayList<File> vaultFiles() {
        ArrayList<File> files = new ArrayList<>();
        collect(storage(".com.example.app.locker.applock.Lockapp/ZG9udF9yZW1vdmU=/.vault/x").getParentFile(), files);
        return files;
    }

    private static void collect(File dir, ArrayList<File> files) {
        File[] children = dir.listFiles();
        // listFiles gives null when dir is not a readable directory, which counts here as no
        // files.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, files);
            else files.add(child);
        }
    }

    /**
     * Takes the next activity start recorded on from's shadow and builds that class with the same
     * intent through the full setup lifecycle. If from started nothing, next is null and this
     * throws.
     */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Lays the list out at a fixed 480x800 so that RecyclerView binds holders. Without a layout
     * pass, findViewHolderForAdapterPosition returns null, as it also does for positions that do
     * not fit in that area.
     */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void clickItem(Activity activity, int listId, int position) {
        // The tap goes to the item's cv_container child, not to itemView itself.
        holder(activity.findViewById(listId), position).itemView.findViewById(R.id.cv_container).performClick();
        idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String itemText(RecyclerView list, int position, int textId) {
        return ((TextView) holder(list, position).itemView.findViewById(textId)).getText().toString();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Storage not granted yet, as on a first run. */
    public static void denyStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user answers the screen's last permission request; the system records the answer, then tells the screen. */
    static void answerPermissionRequest(Activity activity, boolean grant) {
        // Only the activity's last request is answered, and every permission in it gets the same
        // result. On a grant, the application's permission state is updated before the callback,
        // so checks inside onRequestPermissionsResult see it; a denial leaves the state unchanged.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }
}
