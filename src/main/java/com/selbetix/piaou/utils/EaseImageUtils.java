package com.selbetix.piaou.utils;

import android.graphics.Bitmap;

import com.hyphenate.util.ImageUtils;

/**
 * Chat image decoding; the scaled decode itself is the IM SDK's ImageUtils.
 */
public class EaseImageUtils {

    private EaseImageUtils() {
    }

    /**
     * The image subsampled to about reqWidth x reqHeight; null when the file is missing or not an
     * image.
     */
    public static Bitmap decodeScaleImage(String imagePath, int reqWidth, int reqHeight) {
        return ImageUtils.decodeScaleImage(imagePath, reqWidth, reqHeight);
    }
}
