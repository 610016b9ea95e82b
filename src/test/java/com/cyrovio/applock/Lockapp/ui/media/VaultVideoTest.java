package com.cyrovio.applock.Lockapp.ui.media;

import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.clickYes;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.galleryVideo;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.runEnqueuedWork;
import static com.cyrovio.applock.Lockapp.ui.media.VaultDevice.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.LockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.DeviceMediaManager;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

/** The video vault as a user drives it: add from the gallery, restore and delete in an album, play and pause. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VaultDevice.RecordingJobScheduler.class)
public class VaultVideoTest {

    @Before
    public void setUp() {
        VaultDevice.grantStorage();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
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
        runEnqueuedWork();

        assertFalse(a.exists() || b.exists());
        assertEquals(2, vaultFiles().size());
        controller.pause().resume();
        idle();
        assertEquals("Movies", itemText(vault.findViewById(R.id.rv_vault), 0, R.id.tv_albums_left));
    }

    @Test
    public void inTheAlbumOneVideoIsRestoredUnderItsNameAndTheOtherDeleted() throws Exception {
        File a = galleryVideo("Movies", "a.mp4");
        File b = galleryVideo("Movies", "b.mp4");
        hideGallery();
        Activity album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.rv_videos);
        assertEquals(2, grid.getAdapter().getItemCount());

        click(album, R.id.img_right);
        clickItem(album, R.id.rv_videos, 0);
        click(album, R.id.img_unlock);
        clickYes();
        runEnqueuedWork();

        assertTrue(a.exists() != b.exists());
        assertEquals(1, vaultFiles().size());
        assertEquals(1, grid.getAdapter().getItemCount());

        click(album, R.id.img_right);
        clickItem(album, R.id.rv_videos, 0);
        click(album, R.id.img_trash);
        clickYes();

        assertTrue(vaultFiles().isEmpty());
        assertTrue(a.exists() != b.exists());
    }

    @Test
    public void thePauseButtonOfTheVideoPlayerPausesAndResumesTheVideo() throws Exception {
        galleryVideo("Movies", "a.mp4");
        hideGallery();
        Activity album = openAlbum();
        clickItem(album, R.id.rv_videos, 0);
        Activity player = follow(album);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        click(player, R.id.btn_pause);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        click(player, R.id.btn_pause);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    // --- the user's path through the screens ---

    /** Moves every gallery video into the vault, as the picker hands them to LockMediaService. */
    private static void hideGallery() throws Exception {
        ArrayList<MediaObj> all = new ArrayList<>(DeviceMediaManager
                .getAlbumAndVideoByContentResolver(RuntimeEnvironment.getApplication()).get(0).getMediaList());
        LockMediaService.enqueueWork(RuntimeEnvironment.getApplication(), all);
        runEnqueuedWork();
    }

    private static Activity openAlbum() throws Exception {
        PrivateVideoActivity vault = Robolectric.buildActivity(PrivateVideoActivity.class).setup().get();
        idle();
        clickItem(vault, R.id.rv_vault, 0);
        return follow(vault);
    }

    private static ArrayList<File> vaultFiles() {
        ArrayList<File> files = new ArrayList<>();
        collect(storage(".com.example.app.locker.applock.Lockapp/ZG9udF9yZW1vdmU=/.vault/x").getParentFile(), files);
        return files;
    }

    private static void collect(File dir, ArrayList<File> files) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, files);
            else files.add(child);
        }
    }

    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickItem(Activity activity, int listId, int position) {
        holder(activity.findViewById(listId), position).itemView.findViewById(R.id.cv_container).performClick();
        idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String itemText(RecyclerView list, int position, int textId) {
        return ((TextView) holder(list, position).itemView.findViewById(textId)).getText().toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
