/*
 * Rotates one photo by a fixed number of degrees on a background thread. doInBackground first
 * tries to rewrite only the EXIF orientation, adding the requested degrees to the current one.
 * When that throws, it decodes the pixels, rotates them, saves the result as a new MediaStore
 * image and renames that file over the original. The EXIF path publishes the item, so the listener
 * hears rotateSuccess with its new rotation. onPostExecute hides the progress shown in
 * onPreExecute and, when a path came back, rescans it and calls rotateAllSuccess.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.Utils;

import java.io.File;
import java.io.IOException;

public class RotateImageTask extends AsyncTask<MediaObj, MediaObj, String> {
    private static final String TAG = "RotateImageTask";
    /**
     * Null until getBitmapRotate fills it from the context; rotateImageByBitmap then uses it to
     * insert and delete.
     */
    protected ContentResolver contentResolver;
    private RotateImageListener mListener;
    private Context mContext;
    /**
     * Requested turn, added to the current orientation. A negative value is normalized later, so
     * -90 ends as 270.
     */
    private float mDegrees;

    public RotateImageTask(Context context, float degrees) {
        this.mContext = context;
        this.mDegrees = degrees;
    }

    /**
     * Maps an EXIF orientation string to degrees. A null or non-numeric string, or any value other
     * than the four plain rotations (a mirrored one, for instance), gives 0.
     */
    private int getCurrDegressImage(String currExif) {
        int currDegrees = 0;
        try {
            int intExif = Integer.parseInt(currExif);
            switch (intExif) {
                case ExifInterface.ORIENTATION_NORMAL:
                    currDegrees = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    currDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    currDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    currDegrees = 270;
                    break;
            }
        } catch (Exception ex) {
        }
        return currDegrees;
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

    /**
     * Brings degrees into 0 to 359 and then picks an EXIF orientation value. For example, -90 %
     * 360 is -90, plus 360 gives 270, so the result is ORIENTATION_ROTATE_270. A value that is not
     * a multiple of 90, such as 45, gives ORIENTATION_NORMAL.
     */
    private int setExifRotation(int degrees) {
        int exifRotation = ExifInterface.ORIENTATION_NORMAL;
        try {
            degrees %= 360;
            if (degrees < 0) {
                degrees += 360;
            }
            if (degrees == 0) {
                exifRotation = ExifInterface.ORIENTATION_NORMAL;
            } else if (degrees == 90) {
                exifRotation = ExifInterface.ORIENTATION_ROTATE_90;
            } else if (degrees == 180) {
                exifRotation = ExifInterface.ORIENTATION_ROTATE_180;
            } else if (degrees == 270) {
                exifRotation = ExifInterface.ORIENTATION_ROTATE_270;
            }
        } catch (Exception e) {
        }
        return exifRotation;
    }

    @Override
    public String doInBackground(MediaObj... mediaObjs) {
        // Only the first item is used. The returned path is what onPostExecute rescans, or null
        // when the photo could not be rotated.
        MediaObj mediaObj = mediaObjs[0];
        String filePath = mediaObj.getUri();
        String name = filePath;
        // An EXIF success returns true without touching pixels; the image is decoded and rewritten
        // only when it fails.
        boolean result = rotateImage(mediaObj);
        AppLogger.d("rotateImage: " + result);
        if (!result) {
            if (!rotateImageByBitmap(mediaObj)) {
                name = null;
            }
        }
        return name;
    }

    @Override
    public void onPostExecute(String filename) {
        super.onPostExecute(filename);
        Utils.dismissProgress();
        // The photo is unchanged, so there is nothing to rescan or report.
        if (filename == null) {
            return;
        }
        sendBroadCastRefreshGallery(new File(filename));
        if (mListener != null) {
            mListener.rotateAllSuccess();
        }
    }

    @Override
    public void onProgressUpdate(MediaObj... values) {
        super.onProgressUpdate(values);
        if (mListener != null){
            mListener.rotateSuccess(values[0]);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Paired with Utils.dismissProgress in onPostExecute, which runs whatever the result.
        Utils.showProgress(mContext);
    }

    /**
     * Decodes the full-size image (inJustDecodeBounds is false), so memory use grows with image
     * size, and a second full bitmap is made by createBitmap. Null when the file cannot be read or
     * decoded.
     */
    public Bitmap getBitmapRotate(String filePath) {
        AppLogger.d("rotateImage2: " + filePath);
        if (contentResolver == null) {
            contentResolver = mContext.getContentResolver();
        }
        Matrix matrix = new Matrix();
        AppLogger.d("rotate: " + mDegrees);
        matrix.postRotate(mDegrees);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
        if (bmp == null) {
            return null;
        }
        bmp = Bitmap
                .createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * Reads the file path in the DATA column of the first row the MediaStore query returns. The
     * cursor is closed in finally even when a step throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false only on an IOException from reading or saving the EXIF data; the caller then
     * tries the bitmap rewrite.
     */
    public boolean rotateImage(MediaObj mediaObj) {
        String filePath = mediaObj.getUri();
        AppLogger.d("rotateImage: " + filePath);
        try {
            ExifInterface ei = new ExifInterface(filePath);
            String curDegreeStr = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
            int degrees = getCurrDegressImage(curDegreeStr);
            // The cast applies to the float sum before the modulo, so fractions are dropped.
            // Example: a stored ROTATE_90 plus mDegrees 90 gives 180, which is written as
            // ORIENTATION_ROTATE_180.
            int newDegrees = (int) (this.mDegrees + degrees) % 360;
            // The rotation kept on the item lies in 1 to 360. A sum of 360 gives 0 here and is
            // stored as 360, and -90 is stored as 270.
            mediaObj.setRotation(newDegrees > 0 ? newDegrees : newDegrees + 360);

            int exifRotation = setExifRotation(newDegrees);
            AppLogger.d("curDegreeStr: newDegrees: " + curDegreeStr + "|" + newDegrees + "|" + mediaObj.getRotation());
            ei.setAttribute(ExifInterface.TAG_ORIENTATION, exifRotation + "");
            // saveAttributes writes the tags back into the file and throws IOException when it
            // cannot, which sends control to the catch.
            ei.saveAttributes();
            // Once the new orientation is saved, onProgressUpdate reports it as rotateSuccess on
            // the UI thread.
            publishProgress(mediaObj);
            AppLogger.d("Orientation: udate: " + ei.getAttribute(ExifInterface.TAG_ORIENTATION));

            return true;
        } catch (IOException e) {
            AppLogger.d("rotateImage: ERROR: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes a rotated copy through MediaStore, finds its file path and renames it onto the
     * original path. Returns false when decoding, inserting or renaming fails.
     */
    public boolean rotateImageByBitmap(MediaObj mediaObj) {
        String filePath = mediaObj.getUri();
        // Decode first so that the content resolver is set before it is used
        Bitmap rotatedBitmap = getBitmapRotate(filePath);
        if (rotatedBitmap == null) {
            return false;
        }
        String savedPath = MediaStore.Images.Media
                .insertImage(contentResolver, rotatedBitmap, "", "");
        AppLogger.d("rotate savedURL: " + savedPath);
        // insertImage gives null when the image could not be written.
        if (savedPath == null) {
            return false;
        }
        Uri savedUri = Uri.parse(savedPath);
        // insertImage returns a content URI string, so the file behind it is looked up before the
        // rename.
        savedPath = getRealPathFromURI(mContext, savedUri);
        AppLogger.d("rotate savedURL 2: " + savedPath);
        File tmpFile = new File(savedPath);
        File destFile = new File(filePath);
        if (!tmpFile.renameTo(destFile)) {
            // The rotated copy could not replace the original, so its gallery entry is removed.
            contentResolver.delete(savedUri, null, null);
            return false;
        }
        return true;
    }

    public void saveNewRotateDegress(String path, int degrees) {
        // Prefixes r, the degrees and r to the whole path string, so path /a/b.jpg with 90 gives
        // r90r/a/b.jpg. The rename result is not checked; the log prints whether the new path
        // exists.
        String newPath = "r" + degrees + "r" + path;
        File newFile = new File(path);
        newFile.renameTo(new File(newPath));
        AppLogger.d("saveNewRotateDegress: " + newPath + new File(newPath).exists());
    }

    public void setRotateImageListener(RotateImageListener listener) {
        mListener = listener;
    }

    /**
     * rotateSuccess comes only from the EXIF path; rotateAllSuccess comes after either path
     * succeeds.
     */
    public interface RotateImageListener {
        void rotateSuccess(MediaObj mediaObj);

        void rotateAllSuccess();
    }
}
