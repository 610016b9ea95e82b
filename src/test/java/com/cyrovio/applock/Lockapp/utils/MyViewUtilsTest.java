/*
 * One Robolectric test creates an empty file under external storage and passes its path to
 * MyViewUtils.openInGalleryApp from a plain Activity. It then checks that the started intent
 * carries a content-scheme URI, an image MIME type and the read-URI grant flag.
 */
package com.cyrovio.applock.Lockapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A vault photo or video is handed to the gallery app as a content URI it may read. */
@RunWith(RobolectricTestRunner.class)
public class MyViewUtilsTest {

    @Test
    public void aPhotoOpensInTheGalleryAppThroughAUriItMayRead() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        // Creates the DCIM folder first, because createNewFile fails when the parent directory is
        // missing.
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MyViewUtils.openInGalleryApp(activity, photo.getAbsolutePath(), false);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/*", view.getType());
        // Masks the flags, so the check passes whatever other flags are also set.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
