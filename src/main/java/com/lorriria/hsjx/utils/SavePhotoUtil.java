/*
 * Inserts a new image entry into MediaStore, writes the bitmap into it as a PNG, and calls exactly
 * one of success or fail on the calling thread.
 */
package com.lorriria.hsjx.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Saves a bitmap as a PNG into the system gallery.
 */
public class SavePhotoUtil {

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    public void saveToSystemGallery(Context context, Bitmap bitmap, SaveToSystemCallback callback) {
        ContentValues values = new ContentValues();
        // Named by the millisecond clock, so saves made in different milliseconds get different
        // names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context.getContentResolver();
        boolean saved = false;
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // PNG is lossless, so quality 100 has no effect; a null stream or a failed
                    // compress leaves saved false.
                    saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                if (!saved) {
                    // Removes the entry just inserted so that no empty image is left in the
                    // gallery.
                    resolver.delete(uri, null, null);
                }
            }
        } catch (Exception e) {
            saved = false;
        }
        if (saved) {
            callback.success();
        } else {
            callback.fail();
        }
    }
}
