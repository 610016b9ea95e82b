/*
 * Builds the paths, names and type markers for a hidden vault folder on external storage, and
 * keeps a side file that records each hidden file's original extension. Most helpers first call
 * isVaultFolderMissingOrEmpty, and its answer picks the layout. When the "/dont_remove/.vault/"
 * folder exists and has files, paths and names stay plain. Otherwise the helpers switch to the
 * other folder, encoded type folders and encoded file names. The extension side file holds Base64
 * text of a JSON object keyed by encoded gallery folder, then file type, then name without
 * extension. Both readers and writers run migrateMappingExtensionData first, which moves any
 * mapping still held in the Paper store into that file.
 */
package com.cyrovio.applock.Lockapp.ui.media.base;

import android.os.Environment;
import android.text.TextUtils;

import com.cyrovio.applock.Lockapp.BaseApplication;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;
import com.cyrovio.applock.Lockapp.utils.AppLogger;
import com.cyrovio.applock.Lockapp.utils.MyTextUtils;
import com.cyrovio.applock.Lockapp.utils.Utils;
import com.blankj.utilcode.util.FileUtils;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class FileManager {

    /**
     * Marker put into vault file names when the "/dont_remove/.vault/" folder has files, or
     * whenever getPrefixTypeFile is told not to check.
     */
    private static final String PREFIX_TYPE_FILE = "MEDIAV";
    /**
     * Marker used only when getPrefixTypeFile checks the vault and finds that folder missing or
     * empty.
     */
    private static final String PREFIX_TYPE_FILE_TOH = "LockVault";

    /**
     * Returns the part of a vault file name after its type marker. For example, with the folder
     * populated the marker is "_MEDIAV.photo_", so "123_MEDIAV.photo_cat.jpg" gives "cat.jpg". The
     * marker is picked from the vault state at call time, so a name built under the other marker
     * takes the fallback branch.
     */
    static String removeFilePrefixAndType(String fileName) {
        String fileType;
        String name;
        boolean isPhotoFile = fileName.contains(getPrefixTypeFile(".photo", true));
        boolean isVideoFile = fileName.contains(getPrefixTypeFile(".video", true));

        if (isPhotoFile) {
            fileType = ".photo";
        } else if (isVideoFile) {
            fileType = ".video";
        } else {
            // Fallback: drop everything up to and including the first underscore. With no
            // underscore, indexOf gives -1 and the whole name comes back.
            return fileName.substring(fileName.indexOf("_") + 1);
        }

        String prefixFile = getPrefixTypeFile(fileType, true);
        // Cuts after the first place the marker appears, so underscores later in the name are
        // kept.
        name = fileName.substring(fileName.indexOf(prefixFile) + prefixFile.length());
        return name;
    }

    /**
     * True when the folder does not exist or lists no files. It touches the file system on every
     * call, and path, prefix and naming helpers call it each time.
     */
    static boolean isVaultFolderMissingOrEmpty() {
        File fVaultFolder = new File(pathPrivateVaultFolder("/dont_remove/.vault/"));
        boolean isVaultFolderExist = fVaultFolder.exists();
        return !isVaultFolderExist || Utils.isEmptyList(FileUtils.listFilesInDir(pathPrivateVaultFolder("/dont_remove/.vault/")));
    }

    /**
     * Creates the vault folder for the current layout, then tries to place a .nomedia file in the
     * vault root so the media scanner skips its contents.
     */
    public static void createPrivateVaultFolder() {
        File fVaultFolder;
        if (isVaultFolderMissingOrEmpty()) {
            fVaultFolder = new File(pathPrivateVaultFolder("/ZG9udF9yZW1vdmU=/.vault/"));
        } else {
            fVaultFolder = new File(pathPrivateVaultFolder("/dont_remove/.vault/"));
        }
        // mkdirs also creates the vault root, which the .nomedia file below needs.
        fVaultFolder.mkdirs();
        try {
            File noMediaFile = new File(pathPrivateVaultFolder(), ".nomedia");
            // createNewFile returns false without throwing when the file already exists, so
            // repeated calls leave it as is.
            noMediaFile.createNewFile();
        } catch (Exception e) {
            AppLogger.d("create .nomedia false: " + e.getMessage());
        }
    }

    /**
     * Adds up the lengths of all regular files under dir, going into subfolders. A null dir or a
     * folder whose listing is null gives 0.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir == null) {
            return size;
        }
        File[] fList = dir.listFiles();
        if (dir.listFiles() != null) {
            for (File file : fList) {
                long tmp = 0;
                if (file != null && file.isDirectory()) {
                    tmp = getDirSize(file);
                } else if (file != null && file.isFile()) {
                    tmp = file.length();
                }
                size += tmp;
            }
        }
        return size;
    }

    /**
     * Returns the extension side file in the vault root, creating the root and an empty file if
     * needed. Returns null when creation throws IOException.
     */
    private static File getExtensionMappingFile() {
        try {
            File finalFolder = new File(pathPrivateVaultFolder());
            if (!finalFolder.exists()) {
                finalFolder.mkdirs();
            }

            File file = new File(finalFolder, ".TWVkaWFFeHRlbnNpb25NYXBwaW5n.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the stored extension by folder key, then type, then name. It returns "" when any
     * level is missing or anything throws. The two alternate type strings are first mapped to
     * ".photo" and ".video", the keys saveFileExtension writes under.
     */
    public static String getFileExtension(String originalFolderInGalleryPathBase64, String fileType, String nameFile, boolean isNeedRemoveAfterRestore) {
        try {
            migrateMappingExtensionData();
            if (fileType.equals("LnBob3Rv")) {
                fileType = ".photo";
            }
            if (fileType.equals("LnZpZGVv")) {
                fileType = ".video";
            }
            String jsonContentExtension = MyTextUtils.decodeBase64ToString(Utils.readTextInFile(getExtensionMappingFile()));
            // An empty or unreadable side file is treated as an empty mapping rather than a parse
            // error.
            if (TextUtils.isEmpty(jsonContentExtension)) {
                jsonContentExtension = "{}";
            }
            JSONObject jsonExtension = new JSONObject(jsonContentExtension);

            if (!jsonExtension.has(originalFolderInGalleryPathBase64)) return "";
            JSONObject jsonFileType = jsonExtension.getJSONObject(originalFolderInGalleryPathBase64);
            if (!jsonFileType.has(fileType) || !jsonFileType.getJSONObject(fileType).has(nameFile))
                return "";
            String extension = jsonFileType.getJSONObject(fileType).getString(nameFile);

            // On restore, the entry is removed and the whole JSON is encoded and written back, so
            // a later lookup for the same file returns "".
            if (isNeedRemoveAfterRestore) {
                jsonExtension.getJSONObject(originalFolderInGalleryPathBase64).getJSONObject(fileType).remove(nameFile);
                Utils.saveTextToFile(getExtensionMappingFile(), MyTextUtils.encodeStringToBase64(jsonExtension.toString()));
            }

            return extension;

        } catch (Exception e) {
            DebugLog.loge(e);
            return "";
        }
    }

    /**
     * Integer division truncates, so 2047 bytes gives "1KB".
     */
    public static String getFileSizeKb(long size) {
        return (size / 1024) + "KB";
    }

    /**
     * Splits at the last dot and records the extension in the side file before returning the stem,
     * so "clip.tar.gz" stores ".gz" under "clip.tar". A name without a dot comes back unchanged
     * and nothing is stored.
     */
    private static String getMediaFileNameWithoutExtension(MediaObj media) {
        String name = media.getName();
        if (name != null && name.contains(".")) {
            String extension = name.substring(name.lastIndexOf("."));
            name = name.substring(0, name.lastIndexOf("."));
            saveFileExtension(media, name, extension);
        }
        return name;
    }

    public static String getNameOrginalFolderInGallery(String originalFolderInGalleryPathBase64) {
        return MyTextUtils.decodeBase64ToString(originalFolderInGalleryPathBase64);
    }

    /**
     * Gives "_" + marker + type + "_", for example "_MEDIAV.video_". Passing false skips the
     * folder check and always uses MEDIAV.
     */
    public static String getPrefixTypeFile(String fileType, boolean isCheckVaultEmpty) {
        return "_" + (isCheckVaultEmpty && isVaultFolderMissingOrEmpty() ? PREFIX_TYPE_FILE_TOH : PREFIX_TYPE_FILE) + fileType + "_";
    }

    /**
     * Runs only with storage permission. A non-empty "file_extensions" value in Paper is cleared
     * there and written to the side file, so later calls find it empty and do nothing.
     */
    public static void migrateMappingExtensionData() {
        //Migrate old data
        try {
            boolean permissionGranted = RuntimePermissions.checkAccessStoragePermission(BaseApplication.getInstance());
            if (permissionGranted) {
                String jsonContentExtension = Paper.book().read("file_extensions", "");
                if (!TextUtils.isEmpty(jsonContentExtension)) {
                    DebugLog.loge("migrateMappingExtensionData:\n" + jsonContentExtension);
                    Paper.book().write("file_extensions", "");
                    Utils.saveTextToFile(getExtensionMappingFile(), MyTextUtils.encodeStringToBase64(jsonContentExtension));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New name is millis + marker + name. With the folder populated it stays in clear with the
     * extension, for example 1000 ms and "cat.jpg" gives "1000_MEDIAV.photo_cat.jpg". Otherwise
     * the stem is used, its extension goes into the side file, and the whole string is Base64
     * encoded.
     */
    public static String newNameFileInVault(MediaObj media) {

        if (isVaultFolderMissingOrEmpty()) {
            return MyTextUtils.encodeStringToBase64(System.currentTimeMillis() + getPrefixTypeFile(media.getFileType(), true) + getMediaFileNameWithoutExtension(media));
        }
        return System.currentTimeMillis() + getPrefixTypeFile(media.getFileType(), true) + media.getName();
    }

    /**
     * Key for a media item's original gallery folder, trimmed. saveFileExtension also uses it as
     * the top-level mapping key. A null media gives "".
     */
    public static String newNameFolderInVault(MediaObj media) {
        if (media == null) {
            return "";
        }
        return MyTextUtils.encodeStringToBase64(media.getOriginalFolderInGalleryPath()).trim();
    }

    /**
     * Folder for one album and type. With the folder populated it is plain, like
     * "/dont_remove/.vault/<album>/.photo/". Otherwise the type segment is encoded.
     */
    public static String pathAlbumMediaVaultFolder(String albumFolder, String fileType) {
        String finalFolder;
        if (isVaultFolderMissingOrEmpty()) {
            finalFolder = "/ZG9udF9yZW1vdmU=/.vault/" + albumFolder + "/" + MyTextUtils.encodeStringToBase64(fileType) + "/";
        } else {
            finalFolder = "/dont_remove/.vault/" + albumFolder + "/" + fileType + "/";
        }
        return pathPrivateVaultFolder(finalFolder);
    }

    /**
     * Vault root: a dot folder directly under the external storage root. All other paths here
     * resolve beneath it.
     */
    public static String pathPrivateVaultFolder() {
        return Environment.getExternalStorageDirectory() + File.separator + ".com.example.app.locker.applock.Lockapp";
    }

    /**
     * childFolder is appended without a separator, so it must begin with "/".
     */
    public static String pathPrivateVaultFolder(String childFolder) {
        return Environment.getExternalStorageDirectory() + File.separator + ".com.example.app.locker.applock.Lockapp" + childFolder;
    }

    /**
     * Gives the same result as pathPrivateVaultFolder(String).
     */
    public static String pathPrivateVaultFolderNew(String childFolder) {
        return Environment.getExternalStorageDirectory() + File.separator + ".com.example.app.locker.applock.Lockapp" + childFolder;
    }

    /**
     * Picks the unit from the base-1024 logarithm. For 1536, log10(1536)/log10(1024) is about
     * 1.06, which truncates to 1, and 1536/1024 formats as "1.5 KB". Zero or negative sizes give
     * "0 Bytes".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[]{"Bytes", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Read, change, write: decode and parse the side file, add any missing folder and type
     * objects, put name to extension (replacing an entry for the same name), then encode and save.
     * Errors are logged and swallowed.
     */
    private static void saveFileExtension(MediaObj media, String nameFile, String extension) {
        try {
            migrateMappingExtensionData();
            String jsonContentExtension = MyTextUtils.decodeBase64ToString(Utils.readTextInFile(getExtensionMappingFile()));
            if (TextUtils.isEmpty(jsonContentExtension)) {
                jsonContentExtension = "{}";
            }
            JSONObject jsonExtension = new JSONObject(jsonContentExtension);
            JSONObject jsonOriginalFolderInGalleryPath;
            // Same key as newNameFolderInVault, which is the value getFileExtension callers must
            // pass to find this entry.
            String originalFolderInGalleryPathBase64 = newNameFolderInVault(media);

            if (jsonExtension.has(originalFolderInGalleryPathBase64)) {
                jsonOriginalFolderInGalleryPath = jsonExtension.getJSONObject(originalFolderInGalleryPathBase64);
            } else {
                jsonOriginalFolderInGalleryPath = new JSONObject();
            }
            JSONObject jsonFileType;
            if (jsonOriginalFolderInGalleryPath.has(media.getFileType())) {
                jsonFileType = jsonOriginalFolderInGalleryPath.getJSONObject(media.getFileType());
            } else {
                jsonFileType = new JSONObject();
            }
            jsonFileType.put(nameFile, extension);
            jsonOriginalFolderInGalleryPath.put(media.getFileType(), jsonFileType);
            jsonExtension.put(originalFolderInGalleryPathBase64, jsonOriginalFolderInGalleryPath);
            Utils.saveTextToFile(getExtensionMappingFile(), MyTextUtils.encodeStringToBase64(jsonExtension.toString()));
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }
}
