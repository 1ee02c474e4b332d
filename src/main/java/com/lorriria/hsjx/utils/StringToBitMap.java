/*
 * Turns a base64 string, bare or with a data-URL prefix, into a Bitmap and hands the outcome to a
 * callback instead of returning it. Exactly one of success or fail runs, on the calling thread.
 */
package com.lorriria.hsjx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Decodes a base64 image (optionally a "data:image/...;base64," url) into a bitmap.
 */
public class StringToBitMap {

    public interface StringToBitmapCallbace {
        void success(Bitmap bitmap);

        void fail();
    }

    public void stringtoBitmap(String base64, StringToBitmapCallbace callback) {
        Bitmap bitmap = null;
        try {
            // For "data:image/png;base64,<payload>" indexOf returns 15, and skipping the 7
            // characters of "base64," starts the payload at index 22. A "data:" string without
            // that marker is passed to the decoder whole.
            int start = base64.startsWith("data:") ? base64.indexOf("base64,") : -1;
            byte[] bytes = Base64.decode(start >= 0 ? base64.substring(start + 7) : base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            bitmap = null;
        }
        // An exception and bytes that BitmapFactory cannot read (it returns null) both lead to
        // fail(). A null input also ends here, because startsWith throws inside the try. The
        // callback must not be null, since it is called outside the try.
        if (bitmap != null) {
            callback.success(bitmap);
        } else {
            callback.fail();
        }
    }
}
