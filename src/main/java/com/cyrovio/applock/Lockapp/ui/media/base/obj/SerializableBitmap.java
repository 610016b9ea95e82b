/*
 * Wraps an Android Bitmap so it can take part in Java serialization. writeObject stores the image
 * as PNG bytes, and readObject decodes those bytes back into a Bitmap.
 */
package com.cyrovio.applock.Lockapp.ui.media.base.obj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableBitmap implements Serializable {
    private Bitmap bitmap;

    public SerializableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Reads every remaining byte of this object's custom data until read() returns -1. This works
     * only because writeObject writes nothing besides the PNG bytes. If no bytes were written or
     * they cannot be decoded, BitmapFactory yields null.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            int read = objectInputStream.read();
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(read);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored. When compression reports
        // failure, nothing is written and reading later produces a null bitmap.
        boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        if (compress) {
            objectOutputStream.write(byteArray, 0, byteArray.length);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
