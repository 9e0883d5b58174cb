/*
 * Both methods load a local file into an ImageView through Glide and do nothing for a null view or
 * path. When both width and height are positive, they fix the decoded size; otherwise Glide sizes
 * the image from the view itself.
 */
package com.selbetix.piaou.utils;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads the picker's pictures with Glide: grid thumbnails centre-cropped to the cell, previews
 * fitted whole.
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if (img == null || absPath == null) {
            return;
        }
        // With both sides positive, the image is decoded at exactly that size, e.g. 200x200 for a
        // grid cell. A zero or negative side falls back to the view's own size.
        if (width > 0 && height > 0) {
            // RESULT keeps the transformed, resized image in the disk cache, so a cell scrolled
            // back into view reuses it instead of decoding the full file again.
            Glide.with(img.getContext()).load(new File(absPath))
                    .override(width, height)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(img);
        } else {
            Glide.with(img.getContext()).load(new File(absPath))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(img);
        }
    }

    @Override
    public void displayRaw(ImageView img, String absPath, int width, int height) {
        if (img == null || absPath == null) {
            return;
        }
        if (width > 0 && height > 0) {
            // No disk cache strategy is set for full pictures, so Glide's default applies.
            Glide.with(img.getContext()).load(new File(absPath))
                    .override(width, height)
                    .fitCenter()
                    .into(img);
        } else {
            Glide.with(img.getContext()).load(new File(absPath))
                    .fitCenter()
                    .into(img);
        }
    }
}
