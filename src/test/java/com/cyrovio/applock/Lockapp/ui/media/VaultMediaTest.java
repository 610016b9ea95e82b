/*
 * Drives the vault screens end to end under Robolectric. Each test seeds the fake MediaStore
 * through VaultDevice, moves files into the vault through LockMediaService or the add screens,
 * then taps through activities and checks files on disk and list contents. setUp resets the fake
 * provider and work queue and makes paused AsyncTasks run on the calling thread, so their work
 * finishes within the tap that starts it. Work queued for the job scheduler runs only when a test
 * calls runEnqueuedWork. hideGallery, openAlbum and openFirstPhoto are the shared routes into the
 * vault screens.
 */
package com.cyrovio.applock.Lockapp.ui.media;

import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.click;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.clickItem;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.clickYes;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.follow;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.idle;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.itemText;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.galleryPhoto;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.holder;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.runEnqueuedWork;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.storage;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.vaultFiles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.TestDevice;
import com.cyrovio.applock.Lockapp.service.vault.LockMediaService;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.media.base.DeviceMediaManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.intruder.IntruderManagerActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.PrivatePhotoActivity;
import com.cyrovio.applock.Lockapp.ui.media.photo.vault.detail.photo.DetailPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

/** The photo vault as a user drives it: add from the gallery, browse, restore, delete, rotate; intruder photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VaultDevice.RecordingJobScheduler.class)
public class VaultMediaTest {

    @Before
    public void setUp() {
        VaultDevice.grantStorage();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Puts back the default AsyncTask executor that setUp replaced.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void addingTwoPhotosFromTheVaultTabMovesThemOutOfTheGalleryIntoTheVault() throws Exception {
        File a = galleryPhoto("DCIM/Camera", "a.jpg");
        File b = galleryPhoto("DCIM/Camera", "b.jpg");
        TestDevice.installApps("com.example.mail");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(main.indexFrmVault(), false);
        idle();
        main.findViewById(R.id.btn_add).performClick();
        // btn_add starts the gallery picker. Position 0 there is the only album, Camera, since
        // both photos share DCIM/Camera.
        Activity gallery = follow(main);
        clickItem(gallery, R.id.rv_gallery, 0);
        Activity select = follow(gallery);
        // Selects both photos and confirms. The files only move once runEnqueuedWork runs the
        // queued service work.
        clickItem(select, R.id.rv_photos, 0);
        clickItem(select, R.id.rv_photos, 1);
        select.findViewById(R.id.btn_ok).performClick();
        clickYes();
        runEnqueuedWork();

        assertFalse(a.exists() || b.exists());
        RecyclerView vault = main.findViewById(R.id.rv_vault);
        // The vault list's first album shows the bucket name and a count of 2 for the two moved
        // photos.
        assertEquals("Camera", itemText(vault, 0, R.id.tv_albums));
        assertEquals("2", itemText(vault, 0, R.id.tv_count));
    }

    @Test
    public void restoringAPhotoPutsItBackUnderItsOriginalName() throws Exception {
        File a = galleryPhoto("DCIM/Camera", "a.jpg");
        // After this the photo exists only in the vault, which the next line checks.
        hideGallery();
        assertFalse(a.exists());
        Activity photo = openFirstPhoto();

        photo.findViewById(R.id.img_unlock).performClick();
        clickYes();
        runEnqueuedWork();

        // A restore recreates the file at its original path, leaves nothing under the vault
        // directory and closes the viewer.
        assertTrue(a.exists());
        assertTrue(vaultFiles().isEmpty());
        assertTrue(photo.isFinishing());
    }

    @Test
    public void deletingTheSelectedPhotoRemovesItFromTheVault() throws Exception {
        galleryPhoto("DCIM/Camera", "a.jpg");
        galleryPhoto("DCIM/Camera", "b.jpg");
        hideGallery();
        Activity album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.rv_photos);
        assertEquals(2, grid.getAdapter().getItemCount());

        // img_right comes first, so the item tap that follows selects photo 0 for the trash
        // action. The delete needs no runEnqueuedWork: the count drops right after the dialog.
        album.findViewById(R.id.img_right).performClick();
        idle();
        clickItem(album, R.id.rv_photos, 0);
        album.findViewById(R.id.img_trash).performClick();
        clickYes();

        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, vaultFiles().size());
    }

    @Test
    public void deletingTheLastOfThreePhotosInTheViewerShowsTheOneBeforeIt() throws Exception {
        galleryPhoto("DCIM/Camera", "a.jpg");
        galleryPhoto("DCIM/Camera", "b.jpg");
        galleryPhoto("DCIM/Camera", "c.jpg");
        hideGallery();
        Activity album = openAlbum();
        // Opens the third photo, at position 2, so the viewer's current photo is the last of
        // mPhotos; before holds the one at index 1.
        clickItem(album, R.id.rv_photos, 2);
        DetailPhotoActivity photo = (DetailPhotoActivity) follow(album);
        MediaObj before = photo.mPhotos.get(1);
        assertEquals(photo.mPhotos.get(2), photo.currentPhoto);

        photo.findViewById(R.id.img_trash).performClick();
        clickYes();

        assertEquals(2, photo.mPhotos.size());
        // Deleting the last of three leaves two and moves to the one at index 1. They are compared
        // by URI rather than by object identity.
        assertEquals(before.getUri(), photo.currentPhoto.getUri());
    }

    @Test
    public void rotatingAPhotoRightTurnsItsOrientation() throws Exception {
        galleryPhoto("DCIM/Camera", "a.jpg");
        hideGallery();
        Activity photo = openFirstPhoto();

        // img_more opens the menu that holds btn_rotate_right. click idles after each tap, so the
        // second tap finds the menu's button.
        click(photo, R.id.img_more);
        click(photo, R.id.btn_rotate_right);

        // The vault copy is the only file under the vault, and one right turn must give it EXIF
        // orientation ROTATE_90.
        ExifInterface exif = new ExifInterface(vaultFiles().get(0).getPath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
        photo.onBackPressed();
        assertEquals(2322, shadowOf(photo).getResultCode());
    }

    @Test
    public void rotatingAPhotoThatCannotBeDecodedLeavesItAsItIs() throws Exception {
        galleryPhoto("DCIM/Camera", "a.jpg");
        hideGallery();
        File hidden = vaultFiles().get(0);
        // Overwrites the vault copy with text bytes that do not decode as an image. The rotate
        // must leave exactly those bytes.
        byte[] damaged = "half a download".getBytes("UTF-8");
        Files.write(hidden.toPath(), damaged);
        Activity photo = openFirstPhoto();

        click(photo, R.id.img_more);
        click(photo, R.id.btn_rotate_right);

        assertArrayEquals(damaged, Files.readAllBytes(hidden.toPath()));
    }

    @Test
    public void rotatingABitmapPhotoThatTheGalleryCannotStoreLeavesItAsItIs() throws Exception {
        File bmp = storage("DCIM/Camera/a.bmp");
        // The header declares 70 bytes in all: 14 of file header, 40 of info header and 16 of
        // pixel rows, with pixel data at offset 54 = 14 + 40. The pixel bytes stay zero from
        // allocate.
        ByteBuffer file = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
        // a 2x2 24-bit BMP: file header, info header, two rows of 8 bytes (6 of pixels, 2 of padding)
        file.put((byte) 'B').put((byte) 'M').putInt(70).putInt(0).putInt(54)
                .putInt(40).putInt(2).putInt(2).putShort((short) 1).putShort((short) 24).putInt(0).putInt(16);
        Files.write(bmp.toPath(), file.array());
        // Listed in MediaStore directly, since galleryPhoto would write a JPEG instead.
        VaultDevice.MediaStoreProvider.ROWS.add(bmp);
        hideGallery();
        // Swapped in only after the file is already in the vault, so hiding used the normal
        // provider and only the rotate meets one whose insert succeeds without storage behind it.
        Robolectric.setupContentProvider(FullMediaStoreProvider.class, MediaStore.AUTHORITY);
        // Snapshot of the vault copy, compared byte for byte after the rotate.
        byte[] hidden = Files.readAllBytes(vaultFiles().get(0).toPath());
        Activity photo = openFirstPhoto();

        click(photo, R.id.img_more);
        click(photo, R.id.btn_rotate_right);

        assertArrayEquals(hidden, Files.readAllBytes(vaultFiles().get(0).toPath()));
    }

    /** A MediaStore that takes a new image's row but cannot store its bytes, as on a full or write-protected storage. */
    public static class FullMediaStoreProvider extends VaultDevice.MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the request URI with row id 100 appended. No file-opening method is
            // overridden, so the default ContentProvider.openFile throws FileNotFoundException for
            // any write through that URI.
            return Uri.withAppendedPath(uri, "100");
        }
    }

    @Test
    public void photosAtTheStorageRootAreListedAsOneAlbumAndARowWithoutAFileIsSkipped() throws Exception {
        // An empty folder puts both photos directly under the storage root.
        galleryPhoto("", "a.jpg");
        galleryPhoto("", "b.jpg");
        // Replaces MediaStoreProvider for this authority. ROWS still holds the two photos, and
        // RootMediaStoreProvider nulls every bucket and adds a pathless row with _ID 3.
        Robolectric.setupContentProvider(VaultDevice.RootMediaStoreProvider.class, MediaStore.AUTHORITY);

        Vector<MediaAlbum> albums = DeviceMediaManager.getAlbumAndPhotosByContentResolver(RuntimeEnvironment.getApplication());

        // Null buckets fold into one album, and the pathless row adds no item, so the album holds
        // two photos, not three.
        assertEquals(1, albums.size());
        assertEquals(2, albums.get(0).getMediaList().size());
    }

    @Test
    public void intruderScreenListsAStoredPhotoAndDeletesIt() throws Exception {
        // A real JPEG in the intruder folder, with no MediaStore row; the screen still lists it.
        File intruder = VaultDevice.writeJpeg(storage(
                ".com.example.app.locker.applock.Lockapp/dont_remove/.intruder/Intruder selfie/1700000000000_intruder.jpg"));
        IntruderManagerActivity activity = Robolectric.buildActivity(IntruderManagerActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // A long press selects the item for tv_delete. After confirming, the file must be gone and
        // the adapter empty.
        holder(list, 0).itemView.performLongClick();
        activity.findViewById(R.id.tv_delete).performClick();
        clickYes();

        assertFalse(intruder.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void onAFirstRunTheIntruderScreenAsksForStorageAndListsThePhotosOnceGranted() throws Exception {
        VaultDevice.writeJpeg(storage(
                ".com.example.app.locker.applock.Lockapp/dont_remove/.intruder/Intruder selfie/1700000000000_intruder.jpg"));
        // Denied after the file is written, because writeJpeg uses java.io directly and is not
        // gated by the app's permissions.
        VaultDevice.denyStorage();
        IntruderManagerActivity activity = Robolectric.buildActivity(IntruderManagerActivity.class).setup().get();
        idle();
        // The screen must stay open while the permission request is unanswered.
        assertFalse(activity.isFinishing());

        // Grants everything in the screen's last request and delivers the callback; the list must
        // then load the one photo.
        VaultDevice.answerPermissionRequest(activity, true);

        assertFalse(activity.isFinishing());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void selectAllInAnAlbumThenUnlockRestoresEveryPhoto() throws Exception {
        File a = galleryPhoto("DCIM/Camera", "a.jpg");
        File b = galleryPhoto("DCIM/Camera", "b.jpg");
        hideGallery();
        Activity album = openAlbum();

        // Enters the same selection mode as the delete test. Select-all then unlock queues restore
        // work for both photos, which runs in runEnqueuedWork.
        album.findViewById(R.id.img_right).performClick();
        idle();
        click(album, R.id.img_select_all);
        click(album, R.id.img_unlock);
        clickYes();
        runEnqueuedWork();

        assertTrue(a.exists() && b.exists());
        assertTrue(vaultFiles().isEmpty());
    }

    @Test
    public void anIntruderPhotoOpensInTheViewerWhichSavesItToPictures() throws Exception {
        File intruder = VaultDevice.writeJpeg(storage(
                ".com.example.app.locker.applock.Lockapp/dont_remove/.intruder/Intruder selfie/1700000000000_intruder.jpg"));
        IntruderManagerActivity list = Robolectric.buildActivity(IntruderManagerActivity.class).setup().get();
        idle();
        // A plain tap opens the viewer, where a long press would select the item instead.
        holder(list.findViewById(R.id.recycler_view), 0).itemView.performClick();
        Activity viewer = follow(list);

        click(viewer, R.id.tv_save_to_gallery);
        clickYes();

        // The saved copy sits in Pictures under the intruder's folder name, with the part of the
        // file name up to and including the underscore dropped, leaving intruder.jpg.
        assertTrue(new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Intruder selfie/intruder.jpg").exists());
        assertEquals(viewer.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());

        // a photo that can no longer be read is not reported as saved
        assertTrue(intruder.delete());
        // With the source deleted, the same tap and confirm must show the failure toast instead of
        // success.
        click(viewer, R.id.tv_save_to_gallery);
        clickYes();
        assertEquals(viewer.getString(R.string.msg_save_to_gallery_failed), ShadowToast.getTextOfLatestToast());
    }

    // --- the user's path through the screens ---

    /** Moves every gallery photo into the vault, as the pickers hand them to LockMediaService. */
    private static void hideGallery() throws Exception {
        // Takes only the first album's media, so every photo a test wants hidden must share one
        // folder. A copy of the list goes to the service's enqueueWork, and runEnqueuedWork then
        // performs the move.
        ArrayList<MediaObj> all = new ArrayList<>(DeviceMediaManager
                .getAlbumAndPhotosByContentResolver(RuntimeEnvironment.getApplication()).get(0).getMediaList());
        LockMediaService.enqueueWork(RuntimeEnvironment.getApplication(), all);
        runEnqueuedWork();
    }

    private static Activity openAlbum() throws Exception {
        // Opens the vault list directly, taps its first album and returns the album screen that
        // tap started.
        PrivatePhotoActivity vault = Robolectric.buildActivity(PrivatePhotoActivity.class).setup().get();
        idle();
        clickItem(vault, R.id.rv_vault, 0);
        return follow(vault);
    }

    private static Activity openFirstPhoto() throws Exception {
        Activity album = openAlbum();
        // Taps the first photo of the first album and returns the viewer it starts.
        clickItem(album, R.id.rv_photos, 0);
        return follow(album);
    }
}
