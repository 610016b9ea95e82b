/*
 * Carries out the video detail screen's work for DetailVideoPresenter: reading the album and
 * focused index from an Intent, deleting one video with DeleteMediaFilesTask, and handing one
 * video to UnlockMediaService. Results go back through the VideoDetailResult set by
 * setVideoDetailResult, and are dropped while none is set. At most one delete task is held at a
 * time.
 */
package com.cyrovio.applock.Lockapp.ui.media.video.vault.detail.video.model;

import android.content.Context;
import android.content.Intent;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.service.vault.UnlockMediaService;
import com.cyrovio.applock.Lockapp.ui.media.base.DeleteMediaFilesTask;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DetailVideoHelper {

    /**
     * The running delete task, or null; removeVideo replaces it and cancelTask clears it.
     */
    private DeleteMediaFilesTask mDeleteFileTask;

    private Context mContext;

    private VideoDetailResult mVideoDetailResult;

    private static final String TAG = "DetailVideoHelper";

    public DetailVideoHelper(Context context) {
        mContext = context;
    }

    public void cancelTask() {
        if (mDeleteFileTask != null) {
            // The reference is cleared after cancelling, so calling cancelTask again does nothing.
            mDeleteFileTask.cancel(true);
            mDeleteFileTask = null;
        }
    }

    public void getAlbumAndVideoFocusFromIntent(Intent data) {
        if (data != null) {
            MediaAlbum videoAlbum = (MediaAlbum) data.getSerializableExtra("video_album");
            // A missing "indexFocus" extra gives 0, the album's first item.
            int idFocus = data.getIntExtra("indexFocus", 0);

            AppLogger.d("idFocus: " + idFocus);

            // Nothing is reported when the album extra is absent or no result listener is set yet,
            // so setVideoDetailResult must come first.
            if (videoAlbum != null && mVideoDetailResult != null) {
                mVideoDetailResult.getVideoComplete(videoAlbum, idFocus);
            }
        }
    }

    public void removeVideo(MediaObj mediaObj) {
        // Any earlier delete is cancelled before the new task takes its place.
        cancelTask();

        mDeleteFileTask = new DeleteMediaFilesTask(mContext, new DeleteMediaFilesTask.DeleteFilesListenter() {
            @Override
            public void onSuccess() {
                MessageEvent eventMessage = new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS);
                eventMessage.setMediaObj(mediaObj);

                // The delete is posted as UNLOCK_MEDIA_SUCCESS carrying the same object, so
                // EventBus subscribers such as DetailVideoPresenter.onEvent react to it too.
                EventBus.getDefault().post(eventMessage);

                if (mVideoDetailResult != null) {
                    mVideoDetailResult.removeVideoComplete(mediaObj);
                }
            }
        }
        );
        ArrayList<MediaObj> listVideoToDelete = new ArrayList<>();
        listVideoToDelete.add(mediaObj);

        mDeleteFileTask.execute(listVideoToDelete);
    }

    public void setVideoDetailResult(VideoDetailResult videoDetailResult) {
        mVideoDetailResult = videoDetailResult;
    }

    public void unlockVideoFromVault(MediaObj videoSelected) {
        ArrayList<MediaObj> listMediaToUnlock = new ArrayList<>();
        listMediaToUnlock.add(videoSelected);

        ToastUtils.show(R.string.msg_start_move_media);

        // Only queues the work; nothing comes back through VideoDetailResult here.
        UnlockMediaService.enqueueWork(mContext, listMediaToUnlock);
    }
}
