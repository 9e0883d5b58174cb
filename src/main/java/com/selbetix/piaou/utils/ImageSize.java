package com.selbetix.piaou.utils;

/**
 * Pixel size of an image file, as read by BitmapTools.getImageSize. A file that can't be
 * decoded gives 0x0.
 */
public class ImageSize {

    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "[" + width + "x" + height + "]";
    }
}
