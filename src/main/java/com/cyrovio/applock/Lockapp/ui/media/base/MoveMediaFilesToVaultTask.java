/*
 * Moves a list of media items into album folders of the vault on a background thread, behind a
 * progress dialog. For each item, doInBackground asks FileManager for the album folder and file
 * name. It tries a rename first and, when that fails, copies the bytes and deletes the source.
 * Each moved item is published so onProgressUpdate names it in the dialog, and onPostExecute
 * closes the dialog and tells the listener whether every item moved. onPreExecute creates the
 * dialog that both later callbacks use, so the task has to be started through execute.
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
import android.util.Log;

import com.cyrovio.applock.Lockapp.R;
import com.cyrovio.applock.Lockapp.data.ApplicationModules;
import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MoveMediaFilesToVaultTask extends AsyncTask<ArrayList<? extends MediaObj>, MediaObj, Boolean> {
    private static final String TAG = "MoveMediaToVaultTask";
    private Context mContext;
    private DataManager mDataManager = ApplicationModules.getInstant().getDataManager();
    /**
     * Created in onPreExecute and used without a null check by onProgressUpdate and onPostExecute.
     */
    private ProgressDialog mPrDialog;
    private MoveMediaFilesListener mListener;

    public MoveMediaFilesToVaultTask(Context context) {
        mContext = context;
    }

    /**
     * Fallback move that copies the source into the album folder under its vault name, then
     * deletes the source through FileUtils. A null item counts as moved. When the source cannot be
     * deleted, the copy is removed again so the file stays only at its source, and false is
     * returned.
     */
    private boolean moveFileToPhotoVault(MediaObj mediaItem, String outPutPathAlbumInVault) {
        if (mediaItem == null) {
            return true;
        }
        File outputFolder = new File(outPutPathAlbumInVault);
        outputFolder.mkdirs();
        String inputPath = mediaItem.getUri();
        String outputPath = outPutPathAlbumInVault + FileManager.newNameFileInVault(mediaItem);
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);
        // File.length gives 0 for a missing file as well, so an empty or absent source is never
        // moved, and any file already at the vault name is removed.
        if (inputFile.length() == 0) {
            if (outputFile.exists()) {
                try {
                    outputFile.delete();
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        DebugLog.loge("outputPath:\n" + outputPath);
        try (InputStream in = new FileInputStream(inputPath);
             OutputStream out = new FileOutputStream(outputPath)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();

            out.flush();
            out.close();
            FileUtils fu = new FileUtils();
            // doInBackground runs off the UI thread, so the toast is posted to the UI thread. It
            // appears only for a source on the SD card without tree URI access, and only when the
            // context is an Activity.
            if (!fu.deleteFileOrFolder(mContext, inputFile).isSuccess()) {
                if (FileUtils.isSDCardPath(mContext, inputPath) && !FileUtils.isHavePermissionWithTreeUri(mContext)) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilsLib.showToast(mContext, mContext.getString(R.string.message_need_sdcard_access_permission));
                            }
                        });
                    }
                }
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                return false;
            }
            // Both paths are rescanned so the gallery forgets the old file and indexes the new
            // one.
            sendBroadCastRefreshGallery(new File(inputPath));
            sendBroadCastRefreshGallery(new File(outputPath));
            return true;

        } catch (FileNotFoundException e) {
            Log.e(TAG, " FileNotFoundException: " + e.getMessage());
            DebugLog.loge(e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Exeption: " + e.getMessage());
            return false;

        }
    }

    /**
     * move files instant
     */
    private boolean moveFileToPhotoVaultFast(MediaObj mediaItem, String outPutPathAlbumInVault) {
        if (mediaItem == null) {
            return true;
        }
        File outputFolder = new File(outPutPathAlbumInVault);
        outputFolder.mkdirs();
        String inputPath = mediaItem.getUri();
        String outputPath = outPutPathAlbumInVault + FileManager.newNameFileInVault(mediaItem);
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);
        // The length is read before the rename, because afterwards inputFile no longer names the
        // data.
        long inputFileLength = inputFile.length();
        if (inputFileLength == 0) {
            if (outputFile.exists()) {
                try {
                    outputFile.delete();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        if (inputFile.renameTo(outputFile)) {
            // Matching lengths confirm that the renamed file kept all its bytes. Otherwise the
            // renamed file, the only copy, goes back to its source and the move reports failure,
            // so the byte copy starts again from the source.
            if (outputFile.exists() && outputFile.length() > 0 && outputFile.length() == inputFileLength) {
                AppLogger.d("2 test: File is moved successful!");
                sendBroadCastRefreshGallery(new File(inputPath));
                sendBroadCastRefreshGallery(new File(outputPath));
                return true;
            } else {
                try {
                    outputFile.renameTo(inputFile);
                } catch (Exception ex) {
                    DebugLog.loge(ex);
                }
                return false;
            }
        } else {
            AppLogger.d("2 test: File is failed to move");
            return false;
        }
    }

    private void sendBroadCastRefreshGallery(File outputFile) {
        Intent intent;
        // From KitKat on, only this one file is rescanned; older versions get a media-mounted
        // broadcast for the whole external storage folder.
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
    public Boolean doInBackground(ArrayList<? extends MediaObj>... arrayLists) {
        if (arrayLists == null || arrayLists[0] == null) {
            return false;
        }
        ArrayList<? extends MediaObj> medias = arrayLists[0];
        boolean isMoveAllSuccess = true;
        for (MediaObj mediaObj : medias) {
            // Folder name and path are worked out per item, so items from one list can land in
            // different albums.
            String albumName = FileManager.newNameFolderInVault(mediaObj);
            String albumPath = FileManager.pathAlbumMediaVaultFolder(albumName, mediaObj.getFileType());
            boolean moveResult = moveFileToPhotoVaultFast(mediaObj, albumPath);
            if (!moveResult) {
                moveResult = moveFileToPhotoVault(mediaObj, albumPath);
            }
            AppLogger.d("move: " + mediaObj.getId() + " | " + mediaObj.getName() + " result: " + moveResult);
            if (moveResult) {
                publishProgress(mediaObj);
            } else {
                isMoveAllSuccess = false;
            }
        }
        return isMoveAllSuccess;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        mPrDialog.dismiss();
        if (mListener != null) {
            mListener.onMoveAllSuccess(aBoolean);
        }
    }

    @Override
    public void onProgressUpdate(MediaObj... values) {
        super.onProgressUpdate(values);
        // Fills the name of the item just moved into the msg_move_item_success text.
        mPrDialog.setMessage(MyTextUtils.format(mContext.getString(R.string.msg_move_item_success), values[0].getName()));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mPrDialog = new ProgressDialog(mContext);
        mPrDialog.setMessage(mContext.getString(R.string.msg_start_move_media));
        // Touches outside the dialog do not close it while files move.
        mPrDialog.setCanceledOnTouchOutside(false);
        mPrDialog.show();
    }

    public void setMoveMediaFilesListener(MoveMediaFilesListener listener) {
        mListener = listener;
    }

    /**
     * onMoveAllSuccess gets false as soon as any one item failed to move, even when the rest
     * moved.
     */
    public interface MoveMediaFilesListener {
        void onMoveAllSuccess(boolean isSuccess);
    }
}
