// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility.files;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaStoreUtils {

    /**
     * Has the media scanner bring MediaStore up to date for path: a file that exists is added or
     * refreshed, a file that is gone has its row removed.
     */
    public static void addToMediaStore(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
