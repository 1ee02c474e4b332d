// Part of the small Glide replacement: disk cache strategies (the replacement has no disk cache).
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /**
     * Only NONE; Glide has several.
     */
    NONE
}
