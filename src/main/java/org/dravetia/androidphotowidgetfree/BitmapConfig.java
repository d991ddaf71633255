package org.dravetia.androidphotowidgetfree;

import android.graphics.Bitmap;

/**
 * The pixel format of every working bitmap and the format its files are written in.
 */
public final class BitmapConfig {

    /**
     * Frames are drawn with alpha.
     */
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The cached files are .jpeg.
     */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private BitmapConfig() {
    }
}
