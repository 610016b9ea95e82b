/*
 * Drives the video vault under Robolectric with native graphics and
 * VaultDevice.RecordingJobScheduler as a shadow. Each test places gallery video files through
 * VaultDevice, walks PrivateVideoActivity, its album screen and the player by clicks, and then
 * checks both the files on disk and the lists on screen. Work handed to LockMediaService takes
 * effect only once runEnqueuedWork is called, so checks on moved files come after that call.
 * hideGallery and openAlbum give a test a vault that already holds videos and the album screen
 * opened from it.
 */
package com.cyrovio.applock.Lockapp.ui.media;

import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.click;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.clickItem;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.clickYes;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.follow;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.idle;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.itemText;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.galleryVideo;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.runEnqueuedWork;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.vaultFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.LockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.DeviceMediaManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.ui.media.video.vault.PrivateVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/** The video vault as a user drives it: add from the gallery, restore and delete in an album, play and pause. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VaultDevice.RecordingJobScheduler.class)
public class VaultVideoTest {

    @Before
    public void setUp() {
        // Storage is granted before each test; the first-run test calls denyStorage afterwards to
        // override this.
        VaultDevice.grantStorage();
        // Every paused AsyncTask runs on the calling thread as soon as it is executed, so work
        // started by a click has finished when the next statement runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The executor override is static shadow state, so it is reset here to keep it from
        // carrying into later tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void addingTwoVideosFromThePrivateVideosScreenMovesThemIntoTheVault() throws Exception {
        File a = galleryVideo("Movies", "a.mp4");
        File b = galleryVideo("Movies", "b.mp4");
        ActivityController<PrivateVideoActivity> controller = Robolectric.buildActivity(PrivateVideoActivity.class).setup();
        PrivateVideoActivity vault = controller.get();
        idle();
        click(vault, R.id.btn_add);
        Activity gallery = follow(vault);
        clickItem(gallery, R.id.rv_gallery, 0);
        Activity select = follow(gallery);
        clickItem(select, R.id.rv_videos, 0);
        clickItem(select, R.id.rv_videos, 1);
        click(select, R.id.btn_ok);
        clickYes();
        // The move is only enqueued when the dialog is confirmed; it runs here, which is why the
        // file checks come after this line.
        runEnqueuedWork();

        assertFalse(a.exists() || b.exists());
        assertEquals(2, vaultFiles().size());
        // The vault screen is cycled through pause and resume before its list is read, and the
        // test expects the album, named after the gallery folder, to be listed then.
        controller.pause().resume();
        idle();
        assertEquals("Movies", itemText(vault.findViewById(R.id.rv_vault), 0, R.id.tv_albums_left));
    }

    @Test
    public void onAFirstRunThePrivateVideosScreenAsksForStorageAndListsTheAlbumsOnceGranted() throws Exception {
        galleryVideo("Movies", "a.mp4");
        // The vault already holds a video while storage is still denied, so the screen has an
        // album to list once access is granted.
        hideGallery();
        VaultDevice.denyStorage();
        ActivityController<PrivateVideoActivity> controller = Robolectric.buildActivity(PrivateVideoActivity.class).setup();
        PrivateVideoActivity vault = controller.get();
        idle();
        // A missing storage permission must leave the screen open rather than finishing it.
        assertFalse(vault.isFinishing());

        VaultDevice.answerPermissionRequest(vault, true);
        controller.pause().resume();
        idle();

        assertFalse(vault.isFinishing());
        assertEquals("Movies", itemText(vault.findViewById(R.id.rv_vault), 0, R.id.tv_albums_left));
    }

    @Test
    public void videosAtTheStorageRootAreListedAsOneAlbumAndARowWithoutAFileIsSkipped() throws Exception {
        galleryVideo("", "a.mp4");
        galleryVideo("", "b.mp4");
        // This provider answers MediaStore queries for this test. The assertions expect its rows
        // to reduce to one album of two videos, so any row without a file must be dropped by
        // DeviceMediaManager.
        Robolectric.setupContentProvider(VaultDevice.RootMediaStoreProvider.class, MediaStore.AUTHORITY);

        Vector<MediaAlbum> albums = DeviceMediaManager.getAlbumAndVideoByContentResolver(RuntimeEnvironment.getApplication());

        assertEquals(1, albums.size());
        assertEquals(2, albums.get(0).getMediaList().size());
    }

    @Test
    public void inTheAlbumOneVideoIsRestoredUnderItsNameAndTheOtherDeleted() throws Exception {
        File a = galleryVideo("Movies", "a.mp4");
        File b = galleryVideo("Movies", "b.mp4");
        hideGallery();
        Activity album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.rv_videos);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Selecting the first video and pressing img_unlock restores it; the same sequence with
        // img_trash further down deletes the remaining one.
        click(album, R.id.img_right);
        clickItem(album, R.id.rv_videos, 0);
        click(album, R.id.img_unlock);
        clickYes();
        runEnqueuedWork();

        // Which video comes first in the grid is not fixed, so the test checks only that exactly
        // one original is back.
        assertTrue(a.exists() != b.exists());
        assertEquals(1, vaultFiles().size());
        assertEquals(1, grid.getAdapter().getItemCount());

        click(album, R.id.img_right);
        clickItem(album, R.id.rv_videos, 0);
        click(album, R.id.img_trash);
        // No runEnqueuedWork follows: the delete takes effect on the confirmation alone, and the
        // restored original stays where it is.
        clickYes();

        assertTrue(vaultFiles().isEmpty());
        assertTrue(a.exists() != b.exists());
    }

    @Test
    public void deletingTheLastOfThreeVideosInThePlayerPlaysTheOneBeforeIt() throws Exception {
        galleryVideo("Movies", "a.mp4");
        galleryVideo("Movies", "b.mp4");
        galleryVideo("Movies", "c.mp4");
        hideGallery();
        Activity album = openAlbum();
        // The name at index 1 is read before index 2, the last of three, is opened; after the
        // delete, the player must show that earlier video.
        String before = itemText(album.findViewById(R.id.rv_videos), 1, R.id.tv_name_video_center);
        clickItem(album, R.id.rv_videos, 2);
        Activity player = follow(album);

        click(player, R.id.img_trash);
        clickYes();

        assertFalse(player.isFinishing());
        assertEquals(before, ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void thePauseButtonOfTheVideoPlayerPausesAndResumesTheVideo() throws Exception {
        galleryVideo("Movies", "a.mp4");
        hideGallery();
        Activity album = openAlbum();
        clickItem(album, R.id.rv_videos, 0);
        Activity player = follow(album);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // Opening the player starts playback straight away.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        click(player, R.id.btn_pause);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        click(player, R.id.btn_pause);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void fastForwardAndRewindStepFromWhereTheVideoHasPlayedTo() throws Exception {
        galleryVideo("Movies", "a.mp4");
        hideGallery();
        Activity album = openAlbum();
        clickItem(album, R.id.rv_videos, 0);
        Activity player = follow(album);
        VideoView videoView = player.findViewById(R.id.video_view);
        // A 60 s duration keeps every seek below within range.
        shadowOf(videoView).setDuration(60000);
        // the video has played for 20 s
        videoView.seekTo(20000);

        // Fast-forward adds 15 s: 20000 becomes 35000. Rewind then subtracts 15 s from the new
        // position: 40000 becomes 25000.
        click(player, R.id.btn_ffwd);
        assertEquals(35000, videoView.getCurrentPosition());
        videoView.seekTo(40000);
        click(player, R.id.btn_rew);
        assertEquals(25000, videoView.getCurrentPosition());
    }

    // --- the user's path through the screens ---

    /** Moves every gallery video into the vault, as the picker hands them to LockMediaService. */
    private static void hideGallery() throws Exception {
        // Only the first album is taken; every caller puts all its videos in one folder, so this
        // is all of them.
        ArrayList<MediaObj> all = new ArrayList<>(DeviceMediaManager
                .getAlbumAndVideoByContentResolver(RuntimeEnvironment.getApplication()).get(0).getMediaList());
        LockMediaService.enqueueWork(RuntimeEnvironment.getApplication(), all);
        runEnqueuedWork();
    }

    private static Activity openAlbum() throws Exception {
        // Each call builds a fresh vault screen, taps its first album row and returns the album
        // screen that tap started.
        PrivateVideoActivity vault = Robolectric.buildActivity(PrivateVideoActivity.class).setup().get();
        idle();
        clickItem(vault, R.id.rv_vault, 0);
        return follow(vault);
    }
}
