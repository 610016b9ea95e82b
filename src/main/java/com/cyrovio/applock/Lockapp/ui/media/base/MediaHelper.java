/*
 * Copies intruder photos to a "Intruder selfie" subfolder of the public Pictures directory and
 * creates the intruder folder under the vault root. It also asks the media scanner to index files.
 * Each copy is byte for byte. A scan is then requested for both the source and the copy, so the
 * gallery reflects the change.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;

public class MediaHelper {
    private static final String TAG = "MediaHelper";

    /**
     * Tries every item even after a failure. Returns true only if all copies succeed, and an empty
     * list gives true.
     */
    public static boolean copyIntruderPhotoToGallery(Vector<MediaObj> listIntruder) {
        boolean isCopied = true;
        for (int i = 0; i < listIntruder.size(); i++) {
            isCopied &= copyIntruderPhotoToGallery(listIntruder.get(i));
        }
        return isCopied;
    }

    /**
     * The source path comes from getUri and the target name from getRealName. An existing file
     * with that name is truncated and overwritten. Any exception, including a missing source,
     * returns false.
     */
    private static boolean copyIntruderPhotoToGallery(MediaObj media) {
        final String FOLDER_NEW_NAME = "Intruder selfie";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File mFile = new File(dir, FOLDER_NEW_NAME);
        final String outputDirPath = mFile.getAbsolutePath();
        File outputDir = new File(outputDirPath);
        outputDir.mkdirs();
        String inputFile = media.getUri();

        String outputFile = outputDirPath + "/" + media.getRealName();
        AppLogger.d("outPut path: " + outputFile);
        try (FileInputStream mInput = new FileInputStream(inputFile);
             FileOutputStream mOutput = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];

            int length;
            while ((length = mInput.read(buffer)) != -1) {
                mOutput.write(buffer, 0, length);
            }
            mInput.close();
            mOutput.flush();
            mOutput.close();
            MediaHelper.sendBroadCastRefreshGallery(new File(inputFile));
            MediaHelper.sendBroadCastRefreshGallery(new File(outputFile));

            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, " FileNotFoundException: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Exeption: " + e.getMessage());
            return false;
        }

    }

    public static void createPrivateIntruderFolder() {
        // Always uses the "/dont_remove" path, whatever isVaultFolderMissingOrEmpty reports.
        File fIntruderFolder = new File(FileManager.pathPrivateVaultFolder("/dont_remove/.intruder/"));
        fIntruderFolder.mkdirs();
    }

    /**
     * KitKat and newer scan one file; older versions broadcast a media-mounted event for all
     * external storage, since newer versions do not let apps send that broadcast.
     */
    public static void sendBroadCastRefreshGallery(File file) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            BaseApplication.getInstance().sendBroadcast(intent);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            BaseApplication.getInstance().sendBroadcast(intent);
        }
    }

}
