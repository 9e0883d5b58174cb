/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): how the picker loads pictures into its views; the app's
 * utils.BoxingGlideLoader implements it (with Glide) and hands it to BoxingMediaLoader.init.
 * Paths are absolute file paths; width and height are the wanted size in pixels.
 */
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    /** A small picture for a grid cell. */
    void displayThumbnail(ImageView img, String absPath, int width, int height);

    /** The picture at full size, for the preview. */
    void displayRaw(ImageView img, String absPath, int width, int height);
}
