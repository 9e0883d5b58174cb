/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): the holder of the app's picture loader. Without one, pictures are
 * decoded with BitmapFactory, scaled down to about the wanted size.
 */
package com.bilibili.boxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader loader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if (loader != null) {
            loader.displayThumbnail(img, absPath, width, height);
        } else {
            decodeInto(img, absPath, width, height);
        }
    }

    public void displayRaw(ImageView img, String absPath, int width, int height) {
        if (loader != null) {
            loader.displayRaw(img, absPath, width, height);
        } else {
            decodeInto(img, absPath, width, height);
        }
    }

    private static void decodeInto(ImageView img, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) img.setImageBitmap(bitmap);
    }
}
