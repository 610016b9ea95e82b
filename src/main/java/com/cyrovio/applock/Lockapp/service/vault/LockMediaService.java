/*
 * Moves a list of media files into vault folders on a background job queue, reporting progress in
 * a custom notification and through EventBus messages. enqueueWork splits the list into jobs of at
 * most 500 items, and each job runs onHandleWork, then onLockMedia, then finishTransfer on the
 * worker thread. Each file is first renamed in place (or moved through FileUtils when on the SD
 * card), and a stream copy followed by deleting the source is the fallback. A static cancel flag,
 * set from the notification's Cancel button through a broadcast receiver, stops the loop between
 * files. Language-change events rebuild the notification with newly localised strings.
 */
package com.cyrovio.applock.Lockapp.service.vault;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.ui.main.MainActivity;
import com.cyrovio.applock.Lockapp.ui.media.base.FileManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Event;
import com.cyrovio.applock.Lockapp.utils.LocaleManager;
import com.cyrovio.applock.Lockapp.utils.MessageEvent;
import com.cyrovio.applock.Lockapp.utils.ToastUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockMediaService extends JobIntentService {
    /**
     * All chunks of a batch share this job id, so JobIntentService runs them one after another on
     * the same queue.
     */
    private static final int JOB_ID = 12;
    /**
     * A single notification id, so each progress update replaces the previous notification rather
     * than adding a new one.
     */
    private static final int NOTIFICATION_ID = 12;
    private static final String MEDIA_OBJECT_LIST = "MEDIA_OBJECT_LIST";
    private static final String RECEIVER_CANCEL_LOCK_MEDIA = "com.example.locker.applock.Lockapp.CANCEL_LOCK_MEDIA";

    /**
     * Locale-wrapped context used for every string lookup; it is replaced in onHandleWork and on a
     * language change.
     */
    private Context mContext;
    private List<MediaObj> mMediaObjList;
    /**
     * Volatile because the worker thread writes these counters while an EventBus language event
     * can read them through updateNotification.
     */
    private volatile int mTotalFile;
    private volatile int mCurrentFileProcessed;
    private static volatile boolean isCancel = false;
    private volatile boolean isTransferFailedBySDCard = false;

    /**
     * Created when the service object is constructed on the main thread, so posting to it moves
     * the final toast off the worker thread.
     */
    private Handler mHandler = new Handler();

    //Update notification progress
    private NotificationManager mNotificationManager;
    private Notification.Builder mNotificationBuilder;
    private RemoteViews mRemoteViews;

    /**
     * Splits the list recursively into jobs of at most 500 items; for example, 1,234 items are
     * queued as 500, 500 and 234. Each job later builds its own progress count and its own summary
     * toast.
     */
    public static void enqueueWork(Context context, ArrayList<MediaObj> list) {
        final Intent work = new Intent(context, LockMediaService.class);
        // A new batch clears an earlier cancel; a cancel holds for all queued parts of its batch.
        isCancel = false;
        if (list.size() > 500) {
            work.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, new ArrayList<>(list.subList(0, 500)));
            enqueueWork(context, LockMediaService.class, JOB_ID, work);

            enqueueWork(context, new ArrayList<>(list.subList(500, list.size())));
        } else {
            work.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, list);
            enqueueWork(context, LockMediaService.class, JOB_ID, work);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the app's chosen locale, so resources resolved through the
        // service follow the in-app language.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver and the EventBus subscription set up here are released in onDestroy.
        registerReceiver(receiverCancel, new IntentFilter(RECEIVER_CANCEL_LOCK_MEDIA));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logd("UnlockMediaService - onDestroy");
        // Removes the ongoing progress notification once the queue is drained and the service
        // stops.
        cancelNotification();
        unregisterReceiver(receiverCancel);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        mContext = LocaleManager.setLocale(mContext);
        // The SD card flag is reset for every job because the service instance can handle
        // several queued batches in turn; the cancel flag is reset by enqueueWork for a new batch.
        isTransferFailedBySDCard = false;
        if (intent.hasExtra(MEDIA_OBJECT_LIST)) {
            // mTotalFile counts the whole chunk, including SD-card files that are later skipped,
            // so skipped files show up as failures in the summary.
            mMediaObjList = intent.getParcelableArrayListExtra(MEDIA_OBJECT_LIST);
            mTotalFile = mMediaObjList.size();
            mCurrentFileProcessed = 0;
            // Shows "0/N" before any file moves, so the notification appears even if the first
            // file takes a long time.
            updateNotification();
            if (!UtilsLib.isEmptyList(mMediaObjList))
                onLockMedia();
        }
    }



    /**
     * Processes the current chunk in order. Only successes advance the counter, so a run over 10
     * files with 3 failures ends at 7/10.
     */
    private void onLockMedia() {
        for (MediaObj obj : mMediaObjList) {
            // Checked before each file, so a file already being copied is finished before the
            // cancel takes effect.
            if (isCancel) break;
            // SD-card paths need the granted tree-URI permission; without it the file is recorded
            // as an SD failure and skipped without any move attempt.
            if(FileUtils.isSDCardPath(mContext, obj.getUri())
                    && !FileUtils.isHavePermissionWithTreeUri(mContext)) {
                isTransferFailedBySDCard = true;
                continue;
            }
            // The target folder is derived from the media object and its file type, so different
            // types land in different vault folders.
            String currentPhotoVaultFolder = FileManager.pathAlbumMediaVaultFolder(FileManager.newNameFolderInVault(obj), obj.getFileType());
            boolean isSuccess;
            //Files on the SD card are moved through FileUtils
            if (FileUtils.isSDCardPath(mContext, obj.getUri())) {
                isSuccess = new FileUtils().moveFileOrFolder(mContext, new File(obj.getUri()), currentPhotoVaultFolder, FileManager.newNameFileInVault(obj)).isSuccess();
            } else {
                isSuccess = moveFileToPhotoVaultFast(obj, currentPhotoVaultFolder);
            }

            // Any failure of the first move, whether the SD-card move or the rename, falls back to
            // the copy-then-delete path.
            if (!isSuccess) isSuccess = moveFileToPhotoVault(obj, currentPhotoVaultFolder);
            AppLogger.d("move: " + obj.getId() + " | " + obj.getName() + " result: " + isSuccess);

            if (isSuccess) {
                mCurrentFileProcessed++;
                updateNotification();
                MessageEvent messageEvent = new MessageEvent(Event.LOCK_MEDIA_SUCCESS);
                messageEvent.setMediaObj(obj);
                // Each moved item is posted on its own, carrying the object, so subscribers can
                // update per item; finishTransfer later posts a second event without an object.
                EventBus.getDefault().post(messageEvent);
            }
        }
        finishTransfer();
    }

    /**
     * Copies byte by byte, then deletes the source, so it also works where a rename cannot cross
     * storage volumes. It returns true only when the copy, the source delete and both scan
     * broadcasts have all completed.
     */
    private boolean moveFileToPhotoVault(MediaObj mediaObj, @NonNull String photoVaultFolder) {
        if (mediaObj == null) return true;

        File dp = new File(photoVaultFolder);
        dp.mkdirs();
        String inputPath = mediaObj.getUri();
        String outputPath = photoVaultFolder;
        // The file name is appended directly, so the folder string must already end with a
        // separator for the file to land inside it.
        outputPath += FileManager.newNameFileInVault(mediaObj);

        File fileInputPath = new File(inputPath);
        File fileOutputPath = new File(outputPath);
        // An empty or missing source reports length 0; any destination left from an earlier
        // attempt is removed and the move is treated as failed.
        if (fileInputPath.length() == 0) {
            try {
                if (fileOutputPath.exists()) fileOutputPath.delete();
            } catch (Exception ex) {
            }
            return false;
        }

        if (!fileOutputPath.exists()) {
            try {
                fileOutputPath.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        DebugLog.logd("outputPath:\n" + outputPath);
        try {
            // Plain 1 KB buffer copy; the streams are closed on every path.
            try (InputStream in = new FileInputStream(inputPath);
                 OutputStream out = new FileOutputStream(outputPath)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }

            // The copy is only a move once the original is gone; if the delete fails, the copy is
            // removed so the file is not left in both places.
            if (!new FileUtils().deleteFileOrFolder(mContext, fileInputPath).isSuccess()) {
                // An SD-card source without tree permission cannot be deleted, so this case adds
                // the SD-access hint to the final toast.
                if (FileUtils.isSDCardPath(mContext, inputPath) && !FileUtils.isHavePermissionWithTreeUri(mContext)) {
                    isTransferFailedBySDCard = true;
                }
                if (fileOutputPath.exists()) fileOutputPath.delete();
                return false;
            }

            //Refresh gallery after moving
            sendBroadCastRefreshGallery(new File(inputPath));
            sendBroadCastRefreshGallery(new File(outputPath));

            return true;
        } catch (Exception ex) {
            DebugLog.logd(ex);
            return false;
        }
    }

    /**
     * Tries a plain File.renameTo, which only succeeds within one file system, and checks the
     * result before calling it a move.
     */
    private boolean moveFileToPhotoVaultFast(MediaObj mediaObj, @NonNull String photoVaultFolder) {
        if (mediaObj == null) return true;

        File dp = new File(photoVaultFolder);
        dp.mkdirs();

        String inputPath = mediaObj.getUri();
        String outputPath = photoVaultFolder + FileManager.newNameFileInVault(mediaObj);

        File fileInputPath = new File(inputPath);
        File dest = new File(outputPath);
        long lenInput = fileInputPath.length();
        // Same empty-source rule as the copy path, so a zero-length file fails on both routes.
        if (lenInput == 0) {
            try {
                if (dest.exists()) dest.delete();
            } catch (Exception ex) {
            }
            return false;
        }
        //Move file
        if (fileInputPath.renameTo(dest)) {
            // A rename that reports success is still checked against the original length; a
            // missing, empty or shorter destination is renamed back to the source (it is the only
            // copy) and the call returns false so the copy path can retry.
            if (dest.exists() && dest.length() > 0 && dest.length() == lenInput) {
                AppLogger.d("2 test: File is moved successful!");
                sendBroadCastRefreshGallery(new File(inputPath));
                sendBroadCastRefreshGallery(new File(outputPath));
                return true;
            }
            try {
                dest.renameTo(fileInputPath);
            } catch (Exception ex) {
                DebugLog.logd(ex);
            }
        } else {
            AppLogger.d("2 test: File is failed to move");
        }
        return false;
    }


    /**
     * Receives the broadcast sent by the notification's Cancel button, which is registered in
     * onCreate.
     */
    private BroadcastReceiver receiverCancel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelLockMedia();
        }
    };

    /**
     * Sets the shared static flag read by the worker loop and changes the progress text to a
     * canceling message. It reuses the builder made by updateNotification.
     */
    public void cancelLockMedia() {
        DebugLog.loge("cancelLockMedia");
        isCancel = true;
        mRemoteViews.setTextViewText(R.id.tv_progress, mContext.getString(R.string.msg_canceling_process));
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    private synchronized void updateNotification() {
        // The builder and remote views are built once and reused. Setting the builder to null (on
        // a language change) forces a rebuild with newly localised strings; both run under this
        // service's lock, so the worker never builds a builder that was just cleared.
        if (mNotificationBuilder == null) {
            Intent intentNoti = new Intent(this, MainActivity.class);
            intentNoti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentNoti.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntentNoti = PendingIntent.getActivity(this, 0, intentNoti, PendingIntent.FLAG_IMMUTABLE);

            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.remote_view_gallery_vault_notification);
            mRemoteViews.setTextViewText(R.id.tv_task_title, mContext.getString(R.string.lbl_moving_file_to_vault));
            mRemoteViews.setTextViewText(R.id.tv_cancel, mContext.getString(R.string.action_cancel));
            Intent intentCancel = new Intent(RECEIVER_CANCEL_LOCK_MEDIA);
            PendingIntent pIntentCancel = PendingIntent.getBroadcast(mContext, 0, intentCancel, PendingIntent.FLAG_IMMUTABLE);
            mRemoteViews.setOnClickPendingIntent(R.id.tv_cancel, pIntentCancel);

            mNotificationBuilder = new Notification.Builder(this)
                    .setContent(mRemoteViews)
                    .setContentIntent(pIntentNoti)
                    .setOngoing(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_notification);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mNotificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later, notifications need a channel; this one has sound,
                // vibration and lights turned off so frequent progress updates stay silent.
                NotificationChannel channel = new NotificationChannel("Unlock_Media_Service",
                        "Unlock media from vault", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                mNotificationBuilder.setColorized(true);
                mNotificationBuilder.setChannelId("Unlock_Media_Service");
                mNotificationManager.createNotificationChannel(channel);
            }
        }

        // The label follows the batch size, not the done count: with 10 files it reads like "3/10"
        // plus the plural label, with 1 file the singular.
        if (mNotificationManager != null) {
            //Update notification
            String label;
            label = mContext.getString(R.string.lbl_file_processed);
            if (mTotalFile > 1) label = mContext.getString(R.string.lbl_files_processed);
            mRemoteViews.setTextViewText(R.id.tv_progress, mCurrentFileProcessed + "/" + mTotalFile + " " + label);
            mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
        }

    }

    private void cancelNotification() {
        NotificationManagerCompat.from(getApplicationContext()).cancel(NOTIFICATION_ID);
    }

    /**
     * Checks existence through the SD-card helper when the path is on a mounted SD card, and
     * through File.exists otherwise.
     */
    private boolean existFile(String path) {
        if (FileUtils.isSDCardPath(mContext, path)
                && FileUtils.isExistSDCard(mContext)) {
            return Utils.isFileExitedInSDCardV21(mContext, path);
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Builds one toast for the chunk. For example, with 10 files and 7 moved and no cancel, it
     * shows the success line, then "7 files" succeeded, then "3 files" failed. The failure line is
     * left out after a cancel, since the remaining files were never tried.
     */
    private void finishTransfer() {
        StringBuilder sb = new StringBuilder();
        if (mCurrentFileProcessed > 0) {
            sb.append(mContext.getString(isCancel ? R.string.msg_cancel_lock_media : R.string.move_to_vault_successfully));

            if (mCurrentFileProcessed < mTotalFile) {
                sb.append("\n");
                sb.append(mCurrentFileProcessed);
                sb.append(" ");
                sb.append(mCurrentFileProcessed > 1 ? mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file));
                sb.append(" ");
                sb.append(mContext.getString(R.string.msg_successful_handle));
                if (!isCancel) {
                    sb.append("\n");
                    int cntFailed = mTotalFile - mCurrentFileProcessed;
                    sb.append(cntFailed);
                    sb.append(" ");
                    sb.append(cntFailed > 1 ? mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file));
                    sb.append(" ");
                    sb.append(mContext.getString(R.string.msg_failure_handle));
                }
            }
            // At least one file moved, so subscribers receive the success event even when some
            // files failed.
            EventBus.getDefault().post(new MessageEvent(Event.LOCK_MEDIA_SUCCESS));
        } else {
            // Zero moved files, whether through all failing, all being skipped or an early cancel,
            // gives the failure message and the failure event.
            sb.append(mContext.getString(R.string.msg_move_file_to_vault_failed));
            EventBus.getDefault().post(new MessageEvent(Event.LOCK_MEDIA_FAILED));
        }

        if(isTransferFailedBySDCard) {
            sb.append("\n");
            sb.append(mContext.getString(R.string.message_need_sdcard_access_permission));
        }

        // Toasts must be shown on the main thread, and this method runs on the job's worker
        // thread.
        mHandler.post(() -> ToastUtils.showLong(sb.toString()));
    }

    /**
     * On KitKat and later, only the single path is rescanned, so the media store drops the old
     * entry and indexes the new one; older versions get a media-mounted broadcast for the whole
     * external storage.
     */
    private void sendBroadCastRefreshGallery(File file) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            mContext.sendBroadcast(intent);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Synchronized with updateNotification, so clearing and rebuilding the builder cannot
     * interleave with a progress update from the worker.
     */
    @Subscribe
    public synchronized void onEvent(Event event) {
        if (event == Event.LANGUAGE_CHANGED) {
            mContext = LocaleManager.setLocale(this);
            mNotificationBuilder = null;
            updateNotification();
        }
    }
}
