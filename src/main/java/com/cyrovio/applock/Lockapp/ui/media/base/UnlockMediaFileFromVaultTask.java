/*
 * Moves media items out of the vault and back into the gallery folder each one came from, on a
 * background thread behind a progress dialog. doInBackground skips items with no original folder.
 * A target on a present SD card goes through FileUtils.moveFileOrFolder, which needs tree URI
 * access. Any other target is placed under the external storage root and moved by a rename in
 * moveFileFromVaultToGalleryFast. Both routes pick a numbered name when the original name is
 * taken, and onPostExecute closes the dialog and calls the listener whatever the result.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileTypes;
import com.utility.files.FileUtils;
import com.utility.files.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockMediaFileFromVaultTask extends AsyncTask<ArrayList<? extends MediaObj>, MediaObj, Boolean> {
    private static final String TAG = "UnlockPhotosTask";
    private Context mContext;
    private DataManager mDataManager = ApplicationModules.getInstant().getDataManager();
    /**
     * Created in onPreExecute and used unchecked in onProgressUpdate and onPostExecute.
     */
    private ProgressDialog mPrDialog;
    private UnlockMediaFilesFromVaultListener mListener;

    public UnlockMediaFileFromVaultTask(Context context) {
        mContext = context;
    }

    /**
     * Renames the vault file into the gallery folder, creating the folder first. The target name
     * is the item's real name plus any suffix, and numbered names are tried when it is taken. A
     * failed rename returns false with no copy fallback.
     */
    private boolean moveFileFromVaultToGalleryFast(MediaObj mediaItem, String outputFolderPath) {
        File outPutFolder = new File(outputFolderPath);
        outPutFolder.mkdirs();
        DebugLog.logd("Media profile:\nUri: " + mediaItem.getUri() + "\nName: " + mediaItem.getName());
        String inputPath = mediaItem.getUri();
        String needAppendName = "";
        if (inputPath.contains("/ZG9udF9yZW1vdmU=/")) {
            // For a vault path containing the segment tested above, the suffix comes from
            // FileManager.getFileExtension, given the name of the file's grandparent folder.
            File rootFolder = new File(inputPath).getParentFile().getParentFile();
            needAppendName = FileManager.getFileExtension(rootFolder.getName(), mediaItem.getFileType(), mediaItem.getName(), true);
        }
        String outputPath = outputFolderPath + "/" + mediaItem.getRealName() + needAppendName;
        File outputFile = new File(outputPath);
        if (outputFile.exists()) {
            // Tries (1) to (999). With a suffix, the name is realName(i)suffix. Without one, an
            // extension found in the video list (for videos) or the audio list (for anything else)
            // moves after the number; otherwise .mp4 or .mp3 is added. For example, a video a.xyz
            // with no listed extension first tries a.xyz(1).mp4. If every try exists, the (999)
            // name is kept.
            for (int i = 1; i < 1000; i++) {
                String fileName = mediaItem.getRealName();
                String ext = needAppendName;
                if (TextUtils.isEmpty(ext)) {
                    if (fileName.contains(".")) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                    }
                    String[] exts = mediaItem.isVideo() ? FileTypes.videos : FileTypes.audios;
                    List<String> knownExtns = Arrays.asList(exts);
                    if (TextUtils.isEmpty(ext) || !knownExtns.contains(ext)) {
                        if (mediaItem.isVideo()){
                            ext = ".mp4";
                        } else {
                            ext = ".mp3";
                        }
                    } else if (fileName.contains(".")) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                }
                outputPath = outputFolderPath + "/" + fileName + "(" + i + ")" + ext;
                File outputFileTmp = new File(outputPath);
                if (outputFileTmp.exists()) {
                    continue;
                }
                break;
            }
        }

        DebugLog.loge("outputPath: " + outputPath);
        File inputFile = new File(inputPath);
        // renameTo does not copy between file systems, so the move returns false there.
        if (inputFile.renameTo(new File(outputPath))) {
            sendBroadCastRefreshGallery(new File(inputPath));
            sendBroadCastRefreshGallery(new File(outputPath));
            // Both paths are announced to the gallery, the old vault path as well as the new one.
            MediaStoreUtils.addToMediaStore(mContext, outputPath);
            MediaStoreUtils.addToMediaStore(mContext, inputPath);
            return true;
        } else {
            AppLogger.d("2 test: File is failed to move");
            return false;
        }
    }

    private void sendBroadCastRefreshGallery(File outputFile) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outputFile));
            mContext.sendBroadcast(intent);
        } else {
            String extStorDir = String.valueOf(Environment.getExternalStorageDirectory());
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + extStorDir));
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    @SafeVarargs
    public final Boolean doInBackground(ArrayList<? extends MediaObj>... arrayLists) {
        if (arrayLists == null || arrayLists[0] == null) {
            return false;
        }
        ArrayList<? extends MediaObj> medias = arrayLists[0];
        AppLogger.d("move: size:  | " + medias.size());
        for (MediaObj mediaObj : medias) {
            try {
                String oldFolderPath = mediaObj.getOriginalFolderInGalleryPath();
                String oldPhotoVaultPath = mediaObj.getUri();
                DebugLog.loge("Unlock media: " + oldPhotoVaultPath);
                if (oldFolderPath == null) {
                    continue;
                }
                boolean moveResult;
                // The SD card route is taken only when the card is present; otherwise the path
                // falls through to the internal route.
                if (FileUtils.isSDCardPath(mContext, oldFolderPath) && FileUtils.isExistSDCard(mContext)) {
                    if (!FileUtils.isHavePermissionWithTreeUri(mContext) && mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilsLib.showToast(mContext, mContext.getString(R.string.message_need_sdcard_access_permission));
                            }
                        });
                        // Returns at once, so the rest of the list stays in the vault, and
                        // onPostExecute still calls the listener.
                        return false;
                    }
                    String needAppendName = "";

                    if (oldPhotoVaultPath.contains("/ZG9udF9yZW1vdmU=/")) {
                        File rootFolder = new File(oldPhotoVaultPath).getParentFile().getParentFile();
                        needAppendName = FileManager.getFileExtension(rootFolder.getName(), mediaObj.getFileType(), mediaObj.getName(), true);
                    }
                    // realName is the name the file gets in the SD card folder; it changes below
                    // only if that name already exists.
                    String realName = mediaObj.getRealName() + needAppendName;
                    // On the SD card a clash is found with Utils.isFileExitedInSDCardV21 rather
                    // than File.exists.
                    if (Utils.isFileExitedInSDCardV21(mContext, oldFolderPath + "/" + realName)) {
                        for (int i = 1; i < 1000; i++) {
                            String fileName = mediaObj.getRealName();
                            String ext = needAppendName;
                            if (TextUtils.isEmpty(ext)) {
                                if (fileName.contains(".")) {
                                    ext = fileName.substring(fileName.lastIndexOf("."));
                                }
                                String[] exts = mediaObj.isVideo() ? FileTypes.videos : FileTypes.audios;
                                List<String> knownExtns = Arrays.asList(exts);
                                // As on internal storage, a listed extension is kept and moved
                                // after the number; any other name gets ".mp4" or ".mp3".
                                if (TextUtils.isEmpty(ext) || !knownExtns.contains(ext)) {
                                    if (mediaObj.isVideo()){
                                        ext = ".mp4";
                                    } else {
                                        ext = ".mp3";
                                    }
                                } else if (fileName.contains(".")) {
                                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                                }
                            }
                            realName = fileName + "(" + i + ")" + ext;
                            if (Utils.isFileExitedInSDCardV21(mContext, oldFolderPath + "/" + realName)) {
                                continue;
                            }
                            break;
                        }
                    }
                    DebugLog.loge("moveFileOrFolder SDCard:\ninputPath" + oldPhotoVaultPath + "\noutputPath: " + oldFolderPath + "/" + realName);

                    FileUtils fu = new FileUtils();
                    // The result of moveFileOrFolder decides whether the item is published as
                    // moved.
                    moveResult = fu.moveFileOrFolder(mContext, new File(oldPhotoVaultPath), oldFolderPath, realName).isSuccess();
                    // The target is added to the MediaStore whether or not the move succeeded.
                    MediaStoreUtils.addToMediaStore(mContext, new File(oldFolderPath, realName).getPath());
                } else {
                    // A folder path outside external storage is rebuilt beneath it, with empty
                    // segments dropped. With a root of /storage/emulated/0, /DCIM/Camera becomes
                    // /storage/emulated/0/DCIM/Camera.
                    if (!oldFolderPath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        DebugLog.loge("old folder path: " + oldFolderPath);
                        String[] folders = oldFolderPath.split("/");
                        StringBuilder builder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                        for (String folder : folders) {
                            if (TextUtils.isEmpty(folder)) {
                                continue;
                            }
                            builder.append(File.separator).append(folder);
                        }
                        oldFolderPath = builder.toString().trim();
                        DebugLog.loge("Rebuild folder path:\n" + oldFolderPath);

                    }
                    moveResult = moveFileFromVaultToGalleryFast(mediaObj, oldFolderPath);
                }

                AppLogger.d("move:  | " + mediaObj.getName() + "|old_path:" + oldFolderPath + " result: " + moveResult);
                if (moveResult) {
                    publishProgress(mediaObj);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The listener is called whether the task returned true or false.
        mPrDialog.dismiss();
        if (mListener != null) {
            mListener.unlockAllPhotoSuccess();
        }
    }

    @Override
    public void onProgressUpdate(MediaObj... values) {
        super.onProgressUpdate(values);
        // Shows the item's real name after the msg_move_item_success text.
        mPrDialog.setMessage(mContext.getString(R.string.msg_move_item_success) + " " + values[0].getRealName());
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mPrDialog = new ProgressDialog(mContext);
        mPrDialog.setMessage(mContext.getString(R.string.msg_start_move_media));
        mPrDialog.setCanceledOnTouchOutside(false);
        mPrDialog.show();
    }

    public void setUnlockMediaFilesFromVaultListenter(UnlockMediaFilesFromVaultListener listener) {
        mListener = listener;
    }

    /**
     * unlockAllPhotoSuccess carries no result, so a listener cannot tell a full unlock from an
     * early stop.
     */
    public interface UnlockMediaFilesFromVaultListener {
        void unlockAllPhotoSuccess();
    }
}
