// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class UtilsLib {

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * The MediaStore content uri of the file at path, or a file uri when MediaStore has no row
     * for it.
     */
    public static Uri getUriFromPath(Context context, String path) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(filesUri,
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return Uri.withAppendedPath(filesUri, String.valueOf(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }
}
