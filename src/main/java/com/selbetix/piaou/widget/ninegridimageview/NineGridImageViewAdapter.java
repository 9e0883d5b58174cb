package com.selbetix.piaou.widget.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Tells a NineGridImageView how to show one image of type T and what a tap on it does.
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * Loads the image into the grid cell.
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * A tap on the cell at index; list is every image of the grid. Does nothing unless overridden.
     */
    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    /**
     * The cell view; a plain ImageView cropped to fill the square cell.
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xffeeeeee);
        return imageView;
    }
}
