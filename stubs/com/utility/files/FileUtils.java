// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility.files;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.utility.SharedPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves and deletes files and folders. Plain file calls are used where they work; on the removable
 * SD card, which apps cannot write directly, the work goes through the document tree the user
 * granted, whose uri is kept under "TREE_URI" in {@link SharedPreference}.
 */
public class FileUtils {
    private static final String TREE_URI = "TREE_URI";

    /**
     * Root folder of the mounted removable card, e.g. "/storage/ABCD-1234", or null when there is
     * none. The first app-specific external dir is on primary storage; any further one is on a
     * card.
     */
    private static String getSdcardRoot(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                if (index > 0) {
                    return path.substring(0, index);
                }
            }
        }
        return null;
    }

    /**
     * The card's folder name, e.g. "ABCD-1234", or "" without a card.
     */
    public static String getSdcardName(Context context) {
        String root = getSdcardRoot(context);
        return root == null ? "" : new File(root).getName();
    }

    public static boolean isExistSDCard(Context context) {
        return getSdcardRoot(context) != null;
    }

    public static boolean isSDCardPath(Context context, String path) {
        String root = getSdcardRoot(context);
        return root != null && path != null && (path.equals(root) || path.startsWith(root + "/"));
    }

    /**
     * True when the stored tree uri is still among the app's persisted write grants.
     */
    public static boolean isHavePermissionWithTreeUri(Context context) {
        String treeUri = SharedPreference.getString(context, TREE_URI, "");
        if (TextUtils.isEmpty(treeUri)) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && treeUri.equals(permission.getUri().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves source into destFolderPath under newName, creating the folder when needed. A copy
     * whose source cannot be deleted afterwards is removed again, so the move either happens
     * whole or not at all.
     */
    public FileUtilsResult moveFileOrFolder(Context context, File source, String destFolderPath, String newName) {
        if (!source.exists()) {
            return new FileUtilsResult(false);
        }
        File target = new File(destFolderPath, newName);
        boolean copied;
        if (isSDCardPath(context, target.getPath())) {
            DocumentFile folder = isHavePermissionWithTreeUri(context) ? getDocumentFile(context, destFolderPath, true) : null;
            copied = folder != null && copyToDocument(context, source, folder, newName);
        } else {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (source.renameTo(target)) {
                return new FileUtilsResult(true);
            }
            copied = copyFile(source, target);
        }
        if (!copied) {
            deleteFileOrFolder(context, target);
            return new FileUtilsResult(false);
        }
        if (!deleteFileOrFolder(context, source).isSuccess()) {
            deleteFileOrFolder(context, target);
            return new FileUtilsResult(false);
        }
        return new FileUtilsResult(true);
    }

    public FileUtilsResult deleteFileOrFolder(Context context, File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrFolder(context, child);
                }
            }
        }
        if (!file.delete() && file.exists()
                && isSDCardPath(context, file.getPath()) && isHavePermissionWithTreeUri(context)) {
            DocumentFile document = getDocumentFile(context, file.getPath(), false);
            if (document != null) {
                document.delete();
            }
        }
        return new FileUtilsResult(!file.exists());
    }

    /**
     * The document for a path on the card, found by walking the granted tree one folder at a
     * time; with createFolders, missing folders on the way are created.
     */
    private static DocumentFile getDocumentFile(Context context, String path, boolean createFolders) {
        String root = getSdcardRoot(context);
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(SharedPreference.getString(context, TREE_URI, "")));
        if (root == null || document == null) {
            return null;
        }
        for (String name : path.substring(root.length()).split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            DocumentFile child = document.findFile(name);
            if (child == null && createFolders) {
                child = document.createDirectory(name);
            }
            if (child == null) {
                return null;
            }
            document = child;
        }
        return document;
    }

    private static boolean copyToDocument(Context context, File source, DocumentFile folder, String name) {
        if (source.isDirectory()) {
            DocumentFile dir = folder.findFile(name);
            if (dir == null) {
                dir = folder.createDirectory(name);
            }
            if (dir == null) {
                return false;
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copyToDocument(context, child, dir, child.getName())) {
                        return false;
                    }
                }
            }
            return true;
        }
        DocumentFile document = folder.createFile("application/octet-stream", name);
        if (document == null) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = context.getContentResolver().openOutputStream(document.getUri());
            return copyStream(in, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copyFile(File source, File target) {
        if (source.isDirectory()) {
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copyFile(child, new File(target, child.getName()))) {
                        return false;
                    }
                }
            }
            return target.isDirectory();
        }
        try {
            return copyStream(new FileInputStream(source), new FileOutputStream(target))
                    && target.length() == source.length();
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copyStream(InputStream in, OutputStream out) throws IOException {
        if (out == null) {
            in.close();
            return false;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } finally {
            in.close();
            out.close();
        }
    }
}
