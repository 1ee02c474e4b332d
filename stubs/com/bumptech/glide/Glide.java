// Small working replacement for Glide (its androidx dependencies are not served): decodes the image
// file with BitmapFactory into the ImageView, on the calling thread; nothing is cached or animated.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class Glide {
    private File file;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(File file) {
        this.file = file;
        return this;
    }

    /**
     * Ignored; Glide applies the options.
     */
    public Glide apply(RequestOptions options) {
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
