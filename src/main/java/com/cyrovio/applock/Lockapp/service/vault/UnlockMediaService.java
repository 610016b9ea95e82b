/*
 * Moves media files out of the vault and back into their original gallery folders as queued
 * background work. enqueueWork splits large lists into jobs of at most MAX_TRANSFER_OBJECT_SIZE
 * items, and onHandleWork takes them one job at a time, resetting the per-job counters and showing
 * a progress notification before unLockMedia walks the list. Each item is either moved through the
 * SD card helpers or renamed on internal storage, and each success posts an EventBus event
 * carrying that item. finishTransfer then posts a summary event and shows a toast. The
 * notification's cancel button and the language-change event both reach this shared notification
 * state, and the cancel flag is checked before each item.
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
import android.text.TextUtils;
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
import com.utility.files.FileTypes;
import com.utility.files.FileUtils;
import com.utility.files.FileUtilsResult;
import com.utility.files.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Runs as a JobIntentService, so onHandleWork runs off the main thread while the cancel receiver
 * and EventBus callbacks can arrive on other threads.
 */
public class UnlockMediaService extends JobIntentService {
    /**
     * Every chunk of a batch is enqueued with this one ID, so all chunks go into the same work
     * queue for this service.
     */
    private static final int JOB_ID = 15;
    /**
     * Upper bound on items per job; for example, a list of 1200 is enqueued as jobs of 500, 500
     * and 200.
     */
    public static final int MAX_TRANSFER_OBJECT_SIZE = 500;
    private static final int NOTIFICATION_ID = 15;
    /**
     * Intent extra key that carries the parcelable list of MediaObj for one job.
     */
    private static final String MEDIA_OBJECT_LIST = "MEDIA_OBJECT_LIST";
    /**
     * Action of the broadcast sent by the notification's cancel button; onCreate registers
     * receiverCancel for exactly this action.
     */
    private static final String RECEIVER_CANCEL_UNLOCK_MEDIA = "com.example.app.locker.applock.Lockapp.CANCEL_UNLOCK_MEDIA";

    /**
     * Written by the cancel receiver and read by the worker loop on another thread, so it stays
     * volatile. It is reset by enqueueWork for a new batch, so a cancel holds for all queued parts
     * of its batch.
     */
    private static volatile boolean isCancel = false;
    /**
     * Set when an item's original folder is on the SD card and no tree URI permission exists;
     * finishTransfer then appends the permission message to the summary.
     */
    private volatile boolean isTransferFailedBySDCard = false;
    private Context mContext;
    private List<MediaObj> mMediaObjList;
    private Handler mHandler = new Handler();
    /**
     * Counts successful moves in the current job only; it is reset to 0 in onHandleWork and shown
     * against mTotalFile as progress.
     */
    private volatile int mCurrentFileProcessed;
    /**
     * Size of the current job's list, which is at most MAX_TRANSFER_OBJECT_SIZE, not the size of
     * the whole batch.
     */
    private volatile int mTotalFile;

    private NotificationManager mNotificationManager;
    private Notification.Builder mNotificationBuilder;
    private RemoteViews mRemoteViews;

    /**
     * Registered in onCreate and unregistered in onDestroy, so a cancel tap is only heard while
     * the service is alive.
     */
    private BroadcastReceiver receiverCancel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelUnLockMedia();
        }
    };

    private void cancelNotification() {
        NotificationManagerCompat.from(getApplicationContext()).cancel(NOTIFICATION_ID);
    }

    /**
     * Besides setting the flag, it swaps the progress text for a canceling message; the worker
     * finishes the file in progress and stops before the next one.
     */
    public void cancelUnLockMedia() {
        DebugLog.loge("cancelUnLockMedia");
        isCancel = true;
        mRemoteViews.setTextViewText(R.id.tv_progress, getString(R.string.msg_canceling_process));
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    /**
     * Splits by enqueuing the first 500 items and recursing on the rest, so jobs are queued in
     * list order. Each recursive call also clears isCancel again.
     */
    public static void enqueueWork(Context context, ArrayList<MediaObj> mediaObjList) {
        Intent data = new Intent();
        isCancel = false;
        if (mediaObjList.size() > MAX_TRANSFER_OBJECT_SIZE) {
            //If the mediaObjList is too large, split it into separate tasks

            //first task
            ArrayList<MediaObj> firstMediaObjList = new ArrayList<>(mediaObjList.subList(0, MAX_TRANSFER_OBJECT_SIZE));
            data.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, firstMediaObjList);
            enqueueWork(context, UnlockMediaService.class, JOB_ID, data);

            //second task
            ArrayList<MediaObj> secondMediaObjList = new ArrayList<>(mediaObjList.subList(MAX_TRANSFER_OBJECT_SIZE, mediaObjList.size()));
            enqueueWork(context, secondMediaObjList);
        } else {
            data.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, mediaObjList);
            enqueueWork(context, UnlockMediaService.class, JOB_ID, data);
        }
        DebugLog.loge("mediaObjList: " + mediaObjList.size());
    }

    /**
     * On a present SD card the check goes through the SD card helper, because a plain File check
     * is used only for other paths.
     */
    private boolean existFile(String filePath) {
        if (FileUtils.isSDCardPath(mContext, filePath) && FileUtils.isExistSDCard(mContext)) {
            return Utils.isFileExitedInSDCardV21(mContext, filePath);
        } else {
            return new File(filePath).exists();
        }
    }

    /**
     * Builds the toast text from the counters. Example: total 10 with 7 processed and no cancel
     * gives the success message, then a "7 files … successful" line, then a "3 files … failure"
     * line. With a cancel, the failure line is left out. With 0 processed, only the failed message
     * is shown and UNLOCK_MEDIA_FAILED is posted.
     */
    private void finishTransfer() {
        StringBuilder sb = new StringBuilder();
        if (mCurrentFileProcessed > 0) {
            if (isCancel) {
                sb.append(mContext.getString(R.string.msg_cancel_unlock_media));
            } else {
                sb.append(mContext.getString(R.string.msg_unlock_media_success));
            }
            // The count lines appear only on partial success; if every item moved, only the
            // headline message is shown.
            if (mCurrentFileProcessed < mTotalFile) {
                sb.append("\n");
                sb.append(mCurrentFileProcessed)
                        .append(" ")
                        .append(mCurrentFileProcessed > 1 ?
                                mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file))
                        .append(" ")
                        .append(mContext.getString(R.string.msg_successful_handle));
                if (!isCancel) {
                    sb.append("\n");
                    int failure = mTotalFile - mCurrentFileProcessed;
                    sb.append(failure)
                            .append(" ")
                            .append(failure > 1 ? mContext.getString(R.string.lbl_files) :
                                    mContext.getString(R.string.lbl_file))
                            .append(" ")
                            .append(mContext.getString(R.string.msg_failure_handle));
                }
            }
            // This summary event carries no MediaObj, unlike the per-file events that unLockMedia
            // posts.
            EventBus.getDefault().post(new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS));
        } else {
            sb.append(mContext.getString(R.string.msg_unlock_media_failed));
            EventBus.getDefault().post(new MessageEvent(Event.UNLOCK_MEDIA_FAILED));
        }

        if (isTransferFailedBySDCard) {
            sb.append("\n");
            sb.append(mContext.getString(R.string.message_need_sdcard_access_permission));
        }
        // The toast is posted through mHandler because this runs on the worker thread; the handler
        // was created with the service on the main thread.
        mHandler.post(() -> ToastUtils.showLong(sb.toString()));
    }

    /**
     * Finds a free numbered name in newFolderPath, trying "name(1)ext", "name(2)ext" and so on.
     * Example: realName "clip" with ".mp4", where clip(1).mp4 already exists, returns
     * "clip(2).mp4". After 999 tries it returns the last candidate without checking further. A
     * null mediaObj gives "".
     */
    private String getTargetName(MediaObj mediaObj, String fileType, String newFolderPath) {
        if (mediaObj == null) {
            return "";
        }
        int nameOrder = 0;
        String newTargetName = mediaObj.getRealName() + fileType;
        while (true) {
            nameOrder++;
            if (nameOrder < 1000) {
                newTargetName = mediaObj.getRealName();
                // Runs only while fileType is empty, which can only be on the first pass, since
                // every branch below leaves fileType non-empty.
                if (TextUtils.isEmpty(fileType)) {
                    if (newTargetName.contains(".")) {
                        fileType = newTargetName.substring(newTargetName.lastIndexOf("."));
                    }
                    // A known video or audio extension is taken from the real name and stripped
                    // from the base. Otherwise the default is ".mp4" for video and ".mp3" for
                    // everything else.
                    List<String> filters = Arrays.asList(mediaObj.isVideo() ? FileTypes.videos : FileTypes.audios);
                    if (!TextUtils.isEmpty(fileType) && filters.contains(fileType)) {
                        if (newTargetName.contains(".")) {
                            newTargetName = newTargetName.substring(0, newTargetName.lastIndexOf("."));
                        }
                    } else {
                        if (mediaObj.isVideo()) {
                            fileType = ".mp4";
                        } else {
                            fileType = ".mp3";
                        }
                    }
                }

                newTargetName = newTargetName + "(" + nameOrder + ")" + fileType;
                if (existFile(newFolderPath + "/" + newTargetName)) {
                    continue;
                } else {
                    return newTargetName;
                }
            } else {
                return newTargetName;
            }
        }
    }

    /**
     * On KitKat and later this asks the media scanner to scan the one file; on older versions it
     * broadcasts MEDIA_MOUNTED for the whole external storage root.
     */
    private void sendBroadCastRefreshGallery(File file) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
        } else {
            mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Items without an original folder are skipped and not counted, and an exception on one item
     * is logged while the loop goes on. Any item that does not succeed still counts in mTotalFile,
     * so it shows up as a failure in the summary.
     */
    private void unLockMedia() {
        for (MediaObj mediaObj : mMediaObjList) {
            // Checked before each item, so a cancel never interrupts a move already under way.
            if (isCancel) break;
            try {
                String oldFolderPath = mediaObj.getOriginalFolderInGalleryPath();
                String currentUri = mediaObj.getUri();
                DebugLog.logd("Unlock media: " + currentUri);
                if (oldFolderPath != null) {
                    // Without tree URI permission an SD card move cannot proceed, so the item is
                    // skipped and the flag is raised for the summary message.
                    if (FileUtils.isSDCardPath(mContext, oldFolderPath) && !FileUtils.isHavePermissionWithTreeUri(mContext)) {
                        isTransferFailedBySDCard = true;
                        continue;
                    }
                    boolean result;
                    if (FileUtils.isSDCardPath(mContext, oldFolderPath) && FileUtils.isExistSDCard(mContext)) {
                        result = unlockMediaInSDCard(mediaObj, oldFolderPath, currentUri);
                    } else {
                        result = unlockMedia(mediaObj, oldFolderPath);
                    }
                    AppLogger.d("move:  | " + mediaObj.getName() + "| old_path:" + oldFolderPath + " result: " + result);
                    // The notification and the per-item event are updated only on success, so the
                    // progress shows completed moves rather than attempts.
                    if (result) {
                        mCurrentFileProcessed++;
                        updateNotification();
                        MessageEvent messageEvent = new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS);
                        messageEvent.setMediaObj(mediaObj);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            } catch (Exception ex) {
                DebugLog.logd(ex);
            }
        }
        finishTransfer();
    }

    /**
     * Rebuilds a relative or foreign folder under the external storage root. Example:
     * "/DCIM/Camera" with root "/storage/emulated/0" becomes "/storage/emulated/0/DCIM/Camera",
     * with empty segments dropped. The folder is created, an extension is chosen, and the file is
     * moved with File.renameTo, which can fail across file systems and then returns false.
     */
    private boolean unlockMedia(MediaObj mediaObj, String oldFolderPath) {
        // Rebuild the folder path under the external storage root when it is not already there
        if (!oldFolderPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            DebugLog.logd("old folder path: " + oldFolderPath);
            String[] pathWalks = oldFolderPath.split("/");
            StringBuilder pathBuilder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            for (String folderName : pathWalks) {
                if (!TextUtils.isEmpty(folderName)) {
                    pathBuilder.append(File.separator);
                    pathBuilder.append(folderName);
                }
            }
            oldFolderPath = pathBuilder.toString().trim();
            DebugLog.logd("Rebuild folder path:\n" + oldFolderPath);
        }
        new File(oldFolderPath).mkdirs();
        DebugLog.logd("Media profile:\nUri: " + mediaObj.getUri() + "\nName: " + mediaObj.getName());
        String fileUri = mediaObj.getUri();
        String fileExtension = ".mp4";
        String type = null;
        if (mediaObj.getFileType() != null) {
            type = mediaObj.getFileType();
        }
        String oriFileExtension = "";
        // For vault paths under this marker folder segment, the folder two levels above the file
        // names the extension source passed to FileManager.getFileExtension.
        if (fileUri.contains("/ZG9udF9yZW1vdmU=/")) {
            String folderExtension = new File(fileUri).getParentFile().getParentFile().getName();
            oriFileExtension = FileManager.getFileExtension(folderExtension, type, mediaObj.getName(), true);
        }
        if (TextUtils.isEmpty(oriFileExtension)) {
            // Fallback when no extension was derived: ".jpg" if the stored type equals either
            // photo marker, otherwise ".mp4".
            fileExtension = (TextUtils.equals("LnBob3Rv", type) || TextUtils.equals(".photo", type)) ? ".jpg" : ".mp4";
        } else {
            fileExtension = oriFileExtension;
        }

        String outputPath = oldFolderPath + "/" + mediaObj.getRealName() + fileExtension;
        // On a name clash the file gets a numbered name from getTargetName instead of overwriting
        // the existing one.
        if (existFile(outputPath)) {
            String newFileName = getTargetName(mediaObj, fileExtension, oldFolderPath);
            outputPath = oldFolderPath + "/" + newFileName;
        }

        DebugLog.logd("outputPath: " + outputPath);
        File inputFile = new File(fileUri);
        File outputFile = new File(outputPath);
        boolean result = inputFile.renameTo(outputFile);
        if (result) {
            // Both the old vault path and the new gallery path are scanned and passed to
            // MediaStoreUtils, so the media index sees the file at both locations.
            sendBroadCastRefreshGallery(new File(fileUri));
            sendBroadCastRefreshGallery(new File(outputPath));
            MediaStoreUtils.addToMediaStore(mContext, outputPath); // Add new Media to Gallery
            MediaStoreUtils.addToMediaStore(mContext, fileUri);
            return true;
        } else {
            AppLogger.d("2 test: File is failed to move");
            return false;
        }
    }

    /**
     * Uses the same extension rule as unlockMedia but checks clashes and moves through the SD card
     * helpers. The target is scanned and added to the media store whatever the move result was,
     * and the method returns only the helper's success flag.
     */
    private boolean unlockMediaInSDCard(MediaObj mediaObj, String oldFolderPath, String currentUri) {
        String fileType = null;
        if (mediaObj.getFileType() != null) {
            fileType = mediaObj.getFileType();
        }
        String oriFileExtension = "";
        if (currentUri.contains("/ZG9udF9yZW1vdmU=/")) {
            String folderExtension = new File(currentUri).getParentFile().getParentFile().getName();
            oriFileExtension = FileManager.getFileExtension(folderExtension, fileType, mediaObj.getName(), true);
        }
        String fileExtension;
        if (TextUtils.isEmpty(oriFileExtension)) {
            fileExtension = (TextUtils.equals("LnBob3Rv", fileType) || TextUtils.equals(".photo", fileType)) ? ".jpg" : ".mp4";
        } else {
            fileExtension = oriFileExtension;
        }
        String fileName = mediaObj.getRealName() + fileExtension;
        String outputPath = oldFolderPath + "/" + fileName;
        if (Utils.isFileExitedInSDCardV21(mContext, outputPath)) {
            String newFileName = getTargetName(mediaObj, fileExtension, oldFolderPath);
            // Only the file name changes here, because FileUtils.moveFileOrFolder takes the folder
            // and the name separately.
            fileName = newFileName;
        }
        DebugLog.logd("moveFileOrFolder SDCard:\ninputPath: " + currentUri + "\noutputPath: " + oldFolderPath + "/" + fileName);
        FileUtilsResult rs = new FileUtils().moveFileOrFolder(mContext, new File(currentUri), oldFolderPath, fileName);
        sendBroadCastRefreshGallery(new File(oldFolderPath, fileName));
        MediaStoreUtils.addToMediaStore(mContext, new File(oldFolderPath, fileName).getPath()); // Add new Media to Gallery
        return rs.isSuccess();
    }

    private synchronized void updateNotification() {
        // The builder and views are built once and then only have their progress text updated.
        // Setting the builder to null forces a rebuild with freshly localised strings; both run
        // under this service's lock, so the worker never builds a builder that was just cleared.
        if (mNotificationBuilder == null) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Tapping the notification body opens MainActivity, reusing it if it is already on
            // top.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.remote_view_gallery_vault_notification);
            mRemoteViews.setTextViewText(R.id.tv_task_title, mContext.getString(R.string.lbl_unlock_file_from_vault));

            // The cancel button broadcasts the same action that receiverCancel listens for, which
            // leads to cancelUnLockMedia.
            PendingIntent cancel = PendingIntent.getBroadcast(mContext, 0, new Intent(RECEIVER_CANCEL_UNLOCK_MEDIA), PendingIntent.FLAG_IMMUTABLE);
            mRemoteViews.setOnClickPendingIntent(R.id.tv_cancel, cancel);
            mRemoteViews.setTextViewText(R.id.tv_cancel, mContext.getString(R.string.action_cancel));

            mNotificationBuilder = new Notification.Builder(this)
                    .setContent(mRemoteViews)
                    .setContentIntent(pendingNotificationIntent)
                    .setOngoing(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_notification);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            }

            // On Android O and later a notification needs a channel; this one is set to make no
            // sound, vibration or light for each progress update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "Unlock_Media_Service";
                String channelName = "Unlock media from vault";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                mNotificationBuilder.setColorized(true);
                mNotificationBuilder.setChannelId(channelId);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }

        if (mNotificationManager != null) {
            String fileProcessed = mContext.getString(R.string.lbl_file_processed);
            // The plural label depends on the job total, not on the processed count; for example 1
            // of 3 reads "1/3" with the plural label.
            if (mTotalFile > 1) {
                fileProcessed = mContext.getString(R.string.lbl_files_processed);
            }
            mRemoteViews.setTextViewText(R.id.tv_progress, mCurrentFileProcessed + "/" + mTotalFile + " " + fileProcessed);
            mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale, so getString in the service returns
        // text in that language.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge(UnlockMediaService.class.getSimpleName() + " - onCreate");
        // mContext is set before any job runs; onHandleWork and onEvent later replace it with
        // locale-wrapped contexts.
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver(receiverCancel, new IntentFilter(RECEIVER_CANCEL_UNLOCK_MEDIA));
        // Registration lets onEvent receive language changes while jobs run, and onDestroy undoes
        // it.
        EventBus.getDefault().register(UnlockMediaService.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.loge(UnlockMediaService.class.getSimpleName() + " - onDestroy");
        // Removes the ongoing progress notification once the service is destroyed.
        cancelNotification();
        unregisterReceiver(receiverCancel);
        EventBus.getDefault().unregister(UnlockMediaService.this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The locale is applied again for each job so strings built during this job use the
        // current language.
        mContext = LocaleManager.setLocale(mContext);
        // One service instance can handle several queued jobs in turn, so the SD card flag from
        // a previous job must not carry over (the cancel flag is reset by enqueueWork).
        isTransferFailedBySDCard = false;

        DebugLog.loge("onHandleWork");
        // An intent without the list extra is ignored. An empty list still shows a 0/0
        // notification but skips unLockMedia, so no summary toast or event follows.
        if (intent.hasExtra(MEDIA_OBJECT_LIST)) {
            mMediaObjList = intent.getParcelableArrayListExtra(MEDIA_OBJECT_LIST);
            DebugLog.loge("mMediaObjList: " + mMediaObjList.size());
            mTotalFile = mMediaObjList.size();
            mCurrentFileProcessed = 0;
            // The notification is built once this job's counters are set, so it shows this job's
            // progress; cancelUnLockMedia is reached only from it.
            updateNotification();
            if (!UtilsLib.isEmptyList(mMediaObjList)) {
                unLockMedia();
            }
        }
    }

    @Subscribe
    public synchronized void onEvent(final Event event) {
        // Only a language change matters here: clearing the builder makes updateNotification
        // rebuild the views with the new locale's strings.
        if (event == Event.LANGUAGE_CHANGED) {
            mContext = LocaleManager.setLocale(this);
            mNotificationBuilder = null;
            updateNotification();
        }
    }
}
