/*
 * Finds the root of a removable storage volume and copies or deletes files there through a granted
 * document tree. It also builds photo and video albums from MediaStore rows and from files kept in
 * the app's private vault folder. getPathSDCard saves the volume's folder name in DataManager, and
 * getTargetSDCard reads that name back to turn a full path into a path relative to the volume.
 * getPathSDCard must therefore have run before copyFileToSDCardV21 or deleteFileV21. Both of those
 * also need a tree URI already stored in DataManager. MediaStore results are grouped by bucket
 * name, and vault results by the album name each MediaObj derives from its folder.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.cyrovio.applock.Lockapp.data.DataManager;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

public class DeviceMediaManager {
    public static final int REQUEST_CODE_GRANT_URI_PERMISSION = 0xf2;
    public static final String TAG = "DeviceMediaManager";

    /**
     * Returns a removable volume's root path, or null when no candidate passes the checks, or ""
     * when an exception escapes. A hit from getPopularCase is used first. Otherwise the
     * app-specific external directories after the first are scanned. The last path segment of the
     * chosen root is saved as the SD card name, for getTargetSDCard to use later.
     */
    public static String getPathSDCard(Context context) {
        try {
            String path = getPopularCase(context);
            // The saved name is reset before any search, so a name from an earlier call never
            // outlives a run that finds no volume.
            DataManager.getInstance(context).saveSDcardName("");

            // No popular path found, look through the external files dirs
            if (path.isEmpty()) {

                // There is one entry per storage volume, with the primary shared storage first; an
                // entry is null while its volume is unavailable. "mounted" is the type subfolder
                // requested under each app directory.
                File[] extDirs = ContextCompat.getExternalFilesDirs(context, "mounted");

                // With fewer than two entries only primary storage exists, so there is no
                // removable volume to report.
                if (extDirs == null || extDirs.length < 2)
                    return null;

                File sdCardPath;
                // Index 0 is the primary storage and is deliberately skipped.
                for (int i = 1; i < extDirs.length; i++) {
                    if (extDirs[i] == null) {
                        continue;
                    } else {
                        sdCardPath = extDirs[i];
                        String localPath = sdCardPath.getPath();
                        // Everything from "/Android/data/" on is cut to reach the volume root;
                        // e.g. "/storage/ABCD-1234/Android/data/pkg/files/mounted" becomes
                        // "/storage/ABCD-1234".
                        int ucPos = localPath.indexOf("/Android/data/");
                        path = localPath.substring(0, ucPos);

                        File file = new File(path);

                        // length() returns 0 for a path that does not exist, and for a directory
                        // its value depends on the platform; a zero result makes this volume be
                        // passed over.
                        long pathLength = file.length();
                        if (pathLength == 0)
                            continue;
                        else {
                            // The last segment becomes the card name: "/storage/ABCD-1234" splits
                            // into "", "storage", "ABCD-1234", so "ABCD-1234" is saved.
                            String[] splitSDCardPath = path.split("\\/");
                            String nameSDcard = splitSDCardPath[splitSDCardPath.length - 1];
                            DataManager.getInstance(context).saveSDcardName(nameSDcard);
                            return path;
                        }
                    }
                }
                return null;
            } else {

                // This path came from getPopularCase and gets the same non-zero length check
                // before it is returned.
                File file = new File(path);
                long pathLength = file.length();
                if (pathLength == 0)
                    return null;
                else {
                    // A failure while saving the name is logged and ignored, so the path is still
                    // returned.
                    try {
                        String[] splitSDCardPath = path.split("\\/");
                        String nameSDcard = splitSDCardPath[splitSDCardPath.length - 1];
                        DataManager.getInstance(context).saveSDcardName(nameSDcard);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above; callers can tell this case apart from
        // null.
        return "";
    }

    /**
     * Returns the part of path after the saved card name, without its leading separator, or "" on
     * any exception. Example: with name "ABCD-1234" and path "/storage/ABCD-1234/DCIM/Album",
     * indexOf gives 9, plus the name length 9 gives 18. substring(18) is "/DCIM/Album", and
     * dropping the first character leaves "DCIM/Album".
     */
    private static String getTargetSDCard(Context context, String path) {
        try {
            String sdCardPath = DataManager.getInstance(context).getSDcardName();
            int posSDCardPath = sdCardPath.length() + path.indexOf(sdCardPath);

            String targetSDCard = path.substring(posSDCardPath).trim();

            // The leading "/" is removed so that the later split on "/" does not yield an empty
            // first segment.
            if (targetSDCard.length() > 0)
                targetSDCard = targetSDCard.substring(1).trim();

            return targetSDCard;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the absolute path of the first existing candidate location, or "" when none exists.
     * The SECONDARY_STORAGE environment variable is tried first, then the fixed list below in
     * order. Exceptions are swallowed, so any failure also ends in "".
     */
    private static String getPopularCase(Context context) {

        try {
            String strSDCardPath = System.getenv("SECONDARY_STORAGE");
            // An unset variable gives null; it is replaced so that new File can be built without
            // throwing.
            if (strSDCardPath == null) strSDCardPath = "";

            File file = new File(strSDCardPath);
            if (file.exists()) {
                return file.getAbsolutePath();
            }

            // The candidates are probed in the listed order, and the first one that exists wins,
            // so the order sets priority.
            String pathSDCard[] = {"/storage/sdcard1",
                    "/storage/extsdcard",
                    "/storage/sdcard0/external_sdcard",
                    "/mnt/extsdcard",
                    "/mnt/sdcard/external_sd",
                    "/mnt/external_sd",
                    "/mnt/media_rw/sdcard1",
                    "/removable/microsd",
                    "/mnt/emmc",
                    "/storage/external_SD",
                    "/storage/ext_sd",
                    "/storage/removable/sdcard1",
                    "/data/sdext",
                    "/data/sdext2",
                    "/data/sdext3",
                    "/data/sdext4",
                    "/sdcard1",
                    "/sdcard2",
                    "/storage/microsd"};

            for (int i = 0; i < pathSDCard.length; i++) {

                // Each probe has its own try block, so one failing check does not stop the
                // remaining candidates.
                try {
                    file = new File(pathSDCard[i]);
                    if (file.exists()) {
                        return file.getAbsolutePath();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        return "";

    }

    /**
     * Copies srcMedia into the document tree whose URI DataManager stores. It walks down the
     * folders named by nameAlbum's path relative to the card, creating any that are missing, then
     * creates newName there and streams the bytes in. Returns true after the transfer and false on
     * FileNotFoundException. Any other IOException propagates to the caller. Both channels and the
     * descriptor are always closed.
     */
    public static boolean copyFileToSDCardV21(Context context, File srcMedia, String nameAlbum, String newName) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        ParcelFileDescriptor pfd = null;
        try {
            DocumentFile pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(DataManager.getInstance(context).getTreeUri()));

            // nameAlbum is a full path on the card; the relative part depends on the card name
            // saved by getPathSDCard.
            String targetSDCard = getTargetSDCard(context, nameAlbum);

            DocumentFile createDocFile = pickedDir;
            // Each segment is looked up in the current folder and created when absent; e.g.
            // "DCIM/Album" finds or creates "DCIM", then "Album" inside it.
            if (!targetSDCard.isEmpty()) {
                String[] arrayTarget = targetSDCard.split("\\/");
                for (String targetItem : arrayTarget) {
                    DocumentFile foundDirDocumentFile = createDocFile.findFile(targetItem);
                    if (foundDirDocumentFile == null) {
                        // Create album
                        createDocFile = createDocFile.createDirectory(targetItem);
                    } else {
                        createDocFile = foundDirDocumentFile;
                    }
                }
            }

            // A generic MIME type is passed because the source may be any kind of media.
            String mimeType = "*/*";

            DocumentFile newFile = createDocFile.createFile(mimeType, newName);

            Uri copyUri = newFile.getUri();
            // The new document is opened in read/write mode to get a raw descriptor that the
            // output channel can write to.
            pfd = context.getContentResolver().openFileDescriptor(copyUri, "rw");
            FileDescriptor fd = pfd.getFileDescriptor();

            src = new FileInputStream(srcMedia).getChannel();
            dst = new FileOutputStream(fd).getChannel();

            // transferTo copies from position 0 for the source's full size; the count it returns
            // is only logged, and true is returned regardless.
            long res = src.transferTo(0, src.size(), dst);
            AppLogger.d("copyFileToSDCardV21 res: " + res);
            AppLogger.d("copyFileToSDCardV21 res: " + res);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (src != null) src.close();
            if (dst != null) dst.close();
            // The stream made from the descriptor does not own it, so the descriptor is closed here.
            if (pfd != null) pfd.close();
        }
    }


    /**
     * Fills albums according to strFileType and reports through the callback on the calling
     * thread. A type string that matches none of the three values leaves the result null, which is
     * reported as emptyAlbumMedia, the same as an empty result.
     */
    public static void getMediaAlbumsInDevice(Context context, String strFileType, GetAlbumMediaResults getAlbumMediaResults) {
        Vector<MediaAlbum> mediaAlbumsInGallery = null;
        if ("GET_GALLERY_PHOTO".equals(strFileType)) {
            mediaAlbumsInGallery = getAlbumAndPhotosByContentResolver(context);
        } else if ("GET_GALLERY_VIDEO".equals(strFileType)) {
            mediaAlbumsInGallery = getAlbumAndVideoByContentResolver(context);
        } else if ("GET_GALLERY_PHOTO_AND_VIDEO".equals(strFileType)) {
            // For the combined type, photo albums are passed into the video scan, so videos whose
            // bucket name matches a photo album join that album instead of forming a new one.
            mediaAlbumsInGallery = getAlbumAndPhotosByContentResolver(context);
            mediaAlbumsInGallery = getAlbumAndVideoByContentResolver(context, mediaAlbumsInGallery);
        }

        if (mediaAlbumsInGallery != null && !mediaAlbumsInGallery.isEmpty()) {
            getAlbumMediaResults.getAlbumMediaSuccess(mediaAlbumsInGallery);
        } else {
            getAlbumMediaResults.emptyAlbumMedia();
        }
    }

    /**
     * Returns photo albums only, despite the general name.
     */
    public static Vector<MediaAlbum> getMediaAlbumsInDevice(Context context) {
        return getAlbumAndPhotosByContentResolver(context);
    }

    public static Vector<MediaAlbum> getVideoAlbumsInDevice(Context context) {
        return getAlbumAndVideoByContentResolver(context);
    }

    /**
     * Runs the same video scan as the single-argument overload, but reports through the callback,
     * with empty or null mapped to emptyAlbumMedia.
     */
    public static void getVideoAlbumsInDevice(Context context, GetAlbumMediaResults getAlbumMediaResults) {

        Vector<MediaAlbum> mediaAlbumsInGallery = getAlbumAndVideoByContentResolver(context);

        if (mediaAlbumsInGallery != null && !mediaAlbumsInGallery.isEmpty()) {
            getAlbumMediaResults.getAlbumMediaSuccess(mediaAlbumsInGallery);
        } else {
            getAlbumMediaResults.emptyAlbumMedia();
        }
    }

    /**
     * Reads every image row in external MediaStore, with no filter or sort order, and groups rows
     * by bucket display name. Albums appear in the order their first row is met. Each album takes
     * its id and cover from that first row. albumNames is kept parallel to mediaAlbums for
     * membership tests. Rows with no path, or whose file is missing, are left out.
     */
    public static Vector<MediaAlbum> getAlbumAndPhotosByContentResolver(Context context) {
        Vector<MediaAlbum> mediaAlbums = new Vector<>();
        Vector<String> albumNames = new Vector<>();
        String[] projectionImages = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID
                , MediaStore.MediaColumns.DISPLAY_NAME};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , projectionImages, null, null, null);

        try {
            // A null cursor or zero rows yields an empty vector, which the callers report as
            // empty.
            if(cursor != null && cursor.getCount() >0) {
                if(cursor.moveToFirst())
                    do {
                        int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);

                        String albumName = cursor.getString(bucketNameIndex);
                        String path = cursor.getString(dataIndex);
                        String id = cursor.getString(idIndex);
                        String name;
                        // new File(path) throws on a null path, so DISPLAY_NAME is the fallback
                        // name; such a row is then skipped just below.
                        try {
                            File file = new File(path);
                            name = file.getName();
                        } catch (Exception e) {
                            name = cursor.getString(nameIndex);
                            e.printStackTrace();
                        }

                        // Rows with no path or whose file is gone from disk are skipped. Inside the
                        // do-while, continue still advances the cursor through moveToNext.
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }

                        MediaObj mediaObj = new MediaObj();
                        // -1 is set as the rotation for photos; the video scan does not set one.
                        mediaObj.setRotation(-1);
                        mediaObj.setFileType(".photo");
                        mediaObj.setAlbumName(albumName);
                        mediaObj.setUri(path);
                        mediaObj.setOriginalFolderInGalleryPath(new File(path).getParentFile().getAbsolutePath());
                        mediaObj.setLastModifyDated(new File(path).lastModified());
                        // _ID holds the numeric row id. A value that fails to parse throws out of
                        // this method, and the finally block still closes the cursor.
                        mediaObj.setId(Integer.valueOf(id));
                        mediaObj.setName(name);

                        // Vector.contains accepts a null name, and TextUtils.equals treats two
                        // nulls as equal, so files with no bucket name share one album.
                        if (albumNames.contains(albumName)) {
                            for (MediaAlbum mediaAlbum : mediaAlbums) {
                                // Files at the storage root have no bucket name, so both names can be null.
                                if (TextUtils.equals(mediaAlbum.getName(), albumName)) {
                                    mediaAlbum.getMediaList().add(mediaObj);
                                    break;
                                }
                            }
                        } else {

                            // A new album's id and cover come from the first file seen with this
                            // bucket name.
                            MediaAlbum mediaAlbum = new MediaAlbum();
                            mediaAlbum.setId(mediaObj.getId());
                            mediaAlbum.setName(albumName);
                            mediaAlbum.setCoverUri(mediaObj.getUri());
                            mediaAlbum.getMediaList().add(mediaObj);

                            mediaAlbums.add(mediaAlbum);
                            albumNames.add(albumName);
                        }

                    } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally so that the cursor is released even when a row throws during
            // parsing.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaAlbums;
    }

    public static Vector<MediaAlbum> getAlbumAndVideoByContentResolver(Context context) {
        return getAlbumAndVideoByContentResolver(context, null);
    }

    /**
     * Groups video rows the same way as the photo scan. When mediaAlbums is given, it is extended
     * in place and the same vector is returned. Its existing names are pre-seeded into albumNames,
     * so videos merge into albums that already carry their bucket name.
     */
    public static Vector<MediaAlbum> getAlbumAndVideoByContentResolver(Context context, Vector<MediaAlbum> mediaAlbums) {

        Vector<String> albumNames = new Vector<>();
        if (mediaAlbums == null) {
            mediaAlbums = new Vector<>();
        } else {
            for (MediaAlbum mediaAlbum : mediaAlbums) {
                albumNames.add(mediaAlbum.getName());
            }
        }

        // Images.Media._ID names the same _id column as the video table, so the projection still
        // resolves against the video URI.
        String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Images.Media._ID, MediaStore.MediaColumns.DISPLAY_NAME};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if(cursor != null && cursor.getCount() >0) {
                if(cursor.moveToFirst())
                    do {
                        int bucketNameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                        int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        int idIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                        int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);

                        String albumName = cursor.getString(bucketNameIndex);
                        String path = cursor.getString(dataIndex);
                        String id = cursor.getString(idIndex);
                        // Unlike the photo scan, the name always comes from DISPLAY_NAME and not
                        // from the file path.
                        String name = cursor.getString(nameIndex);

                        if (path == null || !new File(path).exists()) {
                            continue;
                        }

                        MediaObj videoModel = new MediaObj();
                        videoModel.setFileType(".video");
                        videoModel.setAlbumName(albumName);
                        videoModel.setUri(path);
                        videoModel.setOriginalFolderInGalleryPath(new File(path).getParentFile().getAbsolutePath());
                        videoModel.setLastModifyDated(new File(path).lastModified());
                        videoModel.setId(Integer.valueOf(id));
                        videoModel.setName(name);

                        if (albumNames.contains(albumName)) {
                            for (MediaAlbum album : mediaAlbums) {
                                if (TextUtils.equals(album.getName(), albumName)) {
                                    album.getMediaList().add(videoModel);
                                    break;
                                }
                            }
                        } else {

                            MediaAlbum album = new MediaAlbum();
                            album.setId(videoModel.getId());
                            album.setName(albumName);
                            album.setCoverUri(videoModel.getUri());
                            album.getMediaList().add(videoModel);

                            mediaAlbums.add(album);
                            albumNames.add(albumName);
                        }
                    } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaAlbums;
    }

    /**
     * Builds albums from the vault, expecting the layout vault/<album folder>/<type
     * folder>/<files>. A type folder matches when its name, decoded by
     * MyTextUtils.decodeBase64ToString, equals one of the requested types. Results from every
     * requested type collect into one vector, grouped by each MediaObj's album name. An exception
     * stops the scan, and the albums gathered so far are returned.
     */
    public static Vector<MediaAlbum> getMediaAlbumsInPrivateVault_new(String... strFileType) {
        Vector<MediaAlbum> mediaAlbums = new Vector<>();

        boolean checkIsVaultFolderMissingOrEmpty = FileManager.isVaultFolderMissingOrEmpty();
        // The vault root is one of two fixed folders, chosen by
        // FileManager.isVaultFolderMissingOrEmpty; getMediaObjByFile and the type checks use the
        // same condition to decide whether names are decoded.
        File vaultFile = checkIsVaultFolderMissingOrEmpty
                ? new File(FileManager.pathPrivateVaultFolder("/ZG9udF9yZW1vdmU=/.vault/"))
                : new File(FileManager.pathPrivateVaultFolder("/dont_remove/.vault/"));

        // listFiles is null when the root is not a readable directory, and the loops below then
        // add nothing.
        File[] allAlbumMediaFile = vaultFile.listFiles();

        try {
            for (String fileType : strFileType) {

                if (allAlbumMediaFile != null && allAlbumMediaFile.length > 0) {
                    for (int i = 0; i < allAlbumMediaFile.length; i++) {
                        Log.d(TAG, "getMediaAlbumsInPrivateVault_new: " + fileType);

                        File[] allMedia = allAlbumMediaFile[i].listFiles();

                        if (allMedia != null && allMedia.length > 0)
                            for (int j = 0; j < allMedia.length; j++) {

                                String decodedFileType = MyTextUtils.decodeBase64ToString((allMedia[j]).getName());
                                if (decodedFileType.equals(fileType)) {
                                    // true asks for file names to be decoded, subject to the same
                                    // FileManager condition.
                                    ArrayList<File> arrayList = getAllFileMediaInVault_new(allMedia[j], fileType, true);

                                    for (File file : arrayList) {
                                        MediaObj mediaObj = getMediaObjByFile(file, fileType, true);

                                        if (mediaObj != null) {
                                            boolean isExistAlbum = false;
                                            // There is no break after a match, but albums are only
                                            // created when no name matched, so each name occurs at
                                            // most once and the object is added once.
                                            for (MediaAlbum mediaAlbum : mediaAlbums) {
                                                if (mediaAlbum.getName().equals(mediaObj.getAlbumName())) {
                                                    isExistAlbum = true;
                                                    mediaAlbum.addToAlbum(mediaObj);
                                                }
                                            }

                                            if (!isExistAlbum) {
                                                MediaAlbum album = new MediaAlbum();
                                                album.setName(mediaObj.getAlbumName());
                                                album.addToAlbum(mediaObj);
                                                album.setCoverUri(mediaObj.getUri());

                                                mediaAlbums.add(album);
                                            }
                                        }

                                    }
                                }

                            }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mediaAlbums;
    }

    /**
     * Scans only the files directly in the vault root, one pass per requested type, and groups
     * them into albums by each MediaObj's album name. Unlike the _new variant it has no try block,
     * so a failure propagates to the caller.
     */
    public static Vector<MediaAlbum> getMediaAlbumsInPrivateVault(String... strFileType) {
        Vector<MediaAlbum> mediaAlbums = new Vector<>();

        boolean checkIsVaultFolderMissingOrEmpty = FileManager.isVaultFolderMissingOrEmpty();
        File vaultFile = checkIsVaultFolderMissingOrEmpty
                ? new File(FileManager.pathPrivateVaultFolder("/ZG9udF9yZW1vdmU=/.vault/"))
                : new File(FileManager.pathPrivateVaultFolder("/dont_remove/.vault/"));

        for (String fileType : strFileType) {
            // Logs the requested type, the chosen root and whether that root exists.
            Log.d(TAG, "getMediaAlbumsInPrivateVault: " + fileType + " path: " + vaultFile.getPath() + " exists " + vaultFile.exists());
            ArrayList<File> arrayList = getAllFileMediaInVault(vaultFile, fileType, true);

            for (File file : arrayList) {
                MediaObj mediaObj = getMediaObjByFile(file, fileType, true);

                if (mediaObj != null) {
                    boolean isExistAlbum = false;
                    for (MediaAlbum mediaAlbum : mediaAlbums) {
                        if (mediaAlbum.getName().equals(mediaObj.getAlbumName())) {
                            isExistAlbum = true;
                            mediaAlbum.addToAlbum(mediaObj);
                        }
                    }

                    if (!isExistAlbum) {
                        MediaAlbum album = new MediaAlbum();
                        album.setName(mediaObj.getAlbumName());
                        album.addToAlbum(mediaObj);
                        album.setCoverUri(mediaObj.getUri());

                        mediaAlbums.add(album);
                    }
                }

            }
        }


        return mediaAlbums;
    }


    /**
     * Reads the photo files in the "Intruder selfie" folder, with names left undecoded. Returns
     * the first album built from them, or a fresh empty MediaAlbum when the folder is missing or
     * no file yields a MediaObj.
     */
    public static MediaAlbum getIntruderAlbumsInPrivate() {
        MediaAlbum mediaAlbum = new MediaAlbum();
        String fileType = ".photo";

        Vector<MediaAlbum> mediaAlbums = new Vector<>();
        File intrudeFile = new File(FileManager.pathPrivateVaultFolderNew("/dont_remove/.intruder/") + "Intruder selfie");

        if (!intrudeFile.exists()) {
            return mediaAlbum;
        }

        // false disables name decoding, so only plain names and extensions decide which files
        // count as photos.
        ArrayList<File> arrayList = getAllFileMediaInVault_new(intrudeFile, fileType, false);
        for (File file : arrayList) {
            MediaObj mediaObj = getMediaObjByFile(file, fileType, false);

            if (mediaObj != null) {
                boolean isExistAlbum = false;
                for (MediaAlbum album : mediaAlbums) {
                    if (album.getName().equals(mediaObj.getAlbumName())) {
                        isExistAlbum = true;
                        album.addToAlbum(mediaObj);
                    }
                }

                if (!isExistAlbum) {
                    MediaAlbum album = new MediaAlbum();
                    album.setName(mediaObj.getAlbumName());
                    album.addToAlbum(mediaObj);
                    album.setCoverUri(mediaObj.getUri());

                    mediaAlbums.add(album);
                }
            }
        }


        // Only the first album is handed back; any further albums built above are dropped.
        if (!mediaAlbums.isEmpty())
            mediaAlbum = mediaAlbums.get(0);

        return mediaAlbum;
    }


    /**
     * Returns the direct files in vaultFile that match strFileType, in listFiles order. Folders
     * are ignored and the queue never grows, so this is a single pass over one listing. A type
     * other than ".photo" or ".video" matches nothing. A null or unlistable folder gives an empty
     * list.
     */
    private static ArrayList<File> getAllFileMediaInVault(File vaultFile, String strFileType, boolean isDecodeBase64) {
        if (vaultFile == null || vaultFile.listFiles() == null) {
            return new ArrayList<>();
        }

        ArrayList<File> files = new ArrayList<File>();

        LinkedList<File> linkedList = new LinkedList<>();
        linkedList.addAll(Arrays.asList(vaultFile.listFiles()));

        while (!linkedList.isEmpty()) {
            File file = linkedList.remove();

            // Logs each entry's decoded and raw names.
            Log.d(TAG, "getAllFileMediaInVault: " + MyTextUtils.decodeBase64ToString(file.getName()) + " - " + file.getName());

            if (file.isDirectory()) {
                // Subfolders are not scanned
            } else if (".photo".equals(strFileType) && thisIsImageFile(file, isDecodeBase64)) {
                files.add(file);
            } else if (".video".equals(strFileType) && thisIsVideoFile(file, isDecodeBase64)) {
                files.add(file);
            }
        }

        return files;

    }

    /**
     * Applies the same filter as getAllFileMediaInVault. The only difference is that it logs full
     * paths instead of names.
     */
    private static ArrayList<File> getAllFileMediaInVault_new(File vaultFile, String strFileType, boolean isDecodeBase64) {
        if (vaultFile == null || vaultFile.listFiles() == null) {
            return new ArrayList<>();
        }

        ArrayList<File> files = new ArrayList<File>();

        LinkedList<File> linkedList = new LinkedList<>();
        linkedList.addAll(Arrays.asList(vaultFile.listFiles()));

        while (!linkedList.isEmpty()) {
            File file = linkedList.remove();

            Log.d(TAG, "getAllFileMediaInVault_new: " + MyTextUtils.decodeBase64ToString(file.getPath()) + " - " + file.getPath());

            if (file.isDirectory()) {
                // Subfolders are not scanned
            } else if (".photo".equals(strFileType) && thisIsImageFile(file, isDecodeBase64)) {
                files.add(file);
            } else if ((".video").equals(strFileType) && thisIsVideoFile(file, isDecodeBase64)) {
                files.add(file);
            }
        }

        return files;

    }

    /**
     * Builds a MediaObj for a vault file, or returns null if any step throws. That happens, for
     * example, when the file has no grandparent folder and getParentFile returns null. An unknown
     * fileType leaves the file type unset. The name is decoded only under the same FileManager
     * condition that picks the vault root. FileManager.removeFilePrefixAndType then strips the
     * stored prefix and type from it.
     */
    public static MediaObj getMediaObjByFile(File file, String fileType, boolean isDecodeBase64) {

        try {
            MediaObj mediaObj = new MediaObj();

            if (fileType.equals(".photo")) {
                mediaObj.setFileType(".photo");
                mediaObj.setRotation(-1);
            } else if (".video".equals(fileType)) {
                mediaObj.setFileType(".video");
            }

            // The album folder is the grandparent: for "/x/.vault/A1/T1/f", the parent is the type
            // folder "T1" and this gives "/x/.vault/A1".
            String albumName = new File(file.getParentFile().getAbsolutePath()).getParentFile().getAbsolutePath();
            mediaObj.setUri(file.getAbsolutePath());
            // Only the last segment, "A1" in the example above, is passed to FileManager to map it
            // back to a gallery folder; the album name is then derived from that result.
            mediaObj.setOriginalFolderInGalleryPath(FileManager.getNameOrginalFolderInGallery(albumName.substring(albumName.lastIndexOf("/") + 1, albumName.length())));
            mediaObj.setAlbumName(mediaObj.getAlbumNameFromOrginalFolderInGallery());
            String name = file.getName();
            if (isDecodeBase64 && FileManager.isVaultFolderMissingOrEmpty()) {
                name = MyTextUtils.decodeBase64ToString(file.getName());
            }
            name = FileManager.removeFilePrefixAndType(name);
            mediaObj.setName(name);
            mediaObj.setSize(file.length());
            mediaObj.setLastModifyDated(file.lastModified());

            return mediaObj;
        }catch (Exception e){
            AppLogger.d("getMediaObjByFile: " + e.getMessage());
        }

        return null;
    }

    /**
     * The name is decoded under the same condition used elsewhere in this class. A file counts as
     * a photo if its name contains FileManager's photo prefix, or ends with one of the listed
     * lowercase endings. The ending check is case-sensitive, so "A.JPG" is not matched by it.
     */
    private static boolean thisIsImageFile(File file, boolean isDecodeBase64) {
        String nameFile = file.getName();
        if (isDecodeBase64 && FileManager.isVaultFolderMissingOrEmpty()) {
            nameFile = MyTextUtils.decodeBase64ToString(file.getName());
        }
        if (nameFile.contains(FileManager.getPrefixTypeFile(".photo", isDecodeBase64)))
            return true;
        if (nameFile.endsWith(".png")
                || nameFile.endsWith(".jpg")
                || nameFile.endsWith(".jpeg")
                || nameFile.endsWith(".gif")
                || nameFile.endsWith(".bmp")
                || nameFile.endsWith("webp")) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same rules as thisIsImageFile, using the video prefix. Both all-lowercase and
     * all-uppercase endings are listed, so ".mp4" and ".MP4" match but ".Mp4" does not.
     */
    public static boolean thisIsVideoFile(File file, boolean isDecodeBase64) {
        String nameFile = file.getName();
        if (isDecodeBase64 && FileManager.isVaultFolderMissingOrEmpty()) {
            nameFile = MyTextUtils.decodeBase64ToString(file.getName());
        }

        if (nameFile.contains(FileManager.getPrefixTypeFile(".video", isDecodeBase64)))
            return true;

        if (nameFile.endsWith(".3gp")
                || nameFile.endsWith(".3GP")
                || nameFile.endsWith(".mp4")
                || nameFile.endsWith(".MP4")
                || nameFile.endsWith(".webm")
                || nameFile.endsWith(".WEBM")
                || nameFile.endsWith(".mkv")
                || nameFile.endsWith(".MKV")
                || nameFile.endsWith(".ts")
                || nameFile.endsWith(".TS")
                || nameFile.endsWith(".mov")
                || nameFile.endsWith(".MOV")
                || nameFile.endsWith(".avi")
                || nameFile.endsWith(".AVI")) {
            return true;
        }
        return false;
    }

    /**
     * Deletes srcMedia from the card through the stored document tree. It walks the path relative
     * to the card one segment at a time, skipping empty segments produced by repeated slashes. If
     * any segment is missing nothing is deleted. MediaStore rows are removed only after the
     * document delete succeeds. Any exception is logged under "EX_DEL" and is not passed on.
     */
    public static void deleteFileV21(Context context, File srcMedia) {
        try {

            DocumentFile pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(DataManager.getInstance(context).getTreeUri()));

            // As with copying, the relative path depends on the card name saved earlier by
            // getPathSDCard.
            String targetSDCard = getTargetSDCard(context, srcMedia.getPath());

            DocumentFile createDocFile = pickedDir;
            if (!targetSDCard.isEmpty()) {
                String[] arrayTarget = targetSDCard.trim().split("\\/");
                for (String targetItem : arrayTarget) {
                    if (!targetItem.isEmpty()) {
                        DocumentFile foundDirDocumentFile = createDocFile.findFile(targetItem);
                        if (foundDirDocumentFile == null) {
                            // Target not found, nothing to delete
                            createDocFile = null;
                            break;
                        } else {
                            createDocFile = foundDirDocumentFile;
                        }
                    }
                }
            }

            if (createDocFile != null) {
                if (createDocFile.delete()) {
                    ContentResolver contentResolver = context.getContentResolver();
                    deleteFileInSDCardFromMediaStore(contentResolver, srcMedia);
                }
            }

        } catch (Exception e) {
            Log.d("EX_DEL", "EX_DEL: " + e.getMessage());
        }
    }

    /**
     * Removes the MediaStore rows whose DATA column equals the file's canonical path.
     * getAbsolutePath is used instead when canonicalizing fails. If nothing was deleted and the
     * absolute path differs, for example through a symbolic link, it retries with the absolute
     * path.
     */
    private static void deleteFileInSDCardFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files URI covers every media type, so photos and videos are both found in
        // one table.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                                                  MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                                       MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

}
