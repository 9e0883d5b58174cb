/* Stand-in for the Hyphenate IM SDK (not served, native): scaled decoding of chat images. */
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Decodes the file, subsampled by a power of two so the bitmap stays near reqWidth x reqHeight.
     * Null when the file is missing or not an image.
     */
    public static Bitmap decodeScaleImage(String imagePath, int reqWidth, int reqHeight) {
        if (imagePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
