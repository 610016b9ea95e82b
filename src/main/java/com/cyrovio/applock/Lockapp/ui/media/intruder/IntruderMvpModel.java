package com.cyrovio.applock.Lockapp.ui.media.intruder;

import android.content.Context;

import com.cyrovio.applock.Lockapp.ui.media.base.DeleteMediaFilesTask;
import com.cyrovio.applock.Lockapp.ui.media.base.DeviceMediaManager;
import com.cyrovio.applock.Lockapp.ui.media.base.MediaHelper;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaAlbum;
import com.cyrovio.applock.Lockapp.ui.media.base.obj.MediaObj;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

/**
 * Data work of the intruder screens: reads the intruder selfie album, copies photos to the public
 * gallery and deletes them. Results go to the given emitter or consumer.
 */
public class IntruderMvpModel {

    /**
     * Emits the album of `<vault>/dont_remove/.intruder/Intruder selfie`; an empty album when the
     * folder is missing or holds no photos.
     */
    public static void emitIntruderPhotos(SingleEmitter<MediaAlbum> emitter) {
        // The album is read on the thread that subscribed; the caller's scheduler chooses that
        // thread.
        emitter.onSuccess(DeviceMediaManager.getIntruderAlbumsInPrivate());
    }

    /**
     * The photos at the selected positions, in list order.
     */
    public static Vector<MediaObj> getSelectedPhotos(Vector<MediaObj> photos, HashSet<Integer> selectedPos) {
        Vector<MediaObj> selectedPhotos = new Vector<>();
        // Loops over the list, not the set, so the order follows the list and positions at or past
        // its size are ignored.
        for (int i = 0; i < photos.size(); i++) {
            if (selectedPos.contains(i)) {
                selectedPhotos.add(photos.get(i));
            }
        }
        return selectedPhotos;
    }

    /**
     * Copies each photo to `<Pictures>/Intruder selfie/` and then reports whether every copy succeeded.
     */
    public static void copyPhotosToGallery(Vector<MediaObj> photos, Consumer<Boolean> consumer) {
        // The copy runs on the calling thread, and the consumer is called only after every photo
        // has been tried.
        accept(consumer, MediaHelper.copyIntruderPhotoToGallery(photos));
    }

    /**
     * Deletes the photos with a progress dialog (DeleteMediaFilesTask) and reports true when done.
     */
    public static void deletePhotos(Context context, Vector<MediaObj> photos, final Consumer<Boolean> consumer) {
        new DeleteMediaFilesTask(context, new DeleteMediaFilesTask.DeleteFilesListenter() {
            @Override
            public void onSuccess() {
                accept(consumer, true);
            }
        }).execute(new ArrayList<>(photos));
    }

    /**
     * Consumer.accept may throw a checked exception; it is printed, not rethrown.
     */
    private static void accept(Consumer<Boolean> consumer, boolean result) {
        try {
            consumer.accept(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
