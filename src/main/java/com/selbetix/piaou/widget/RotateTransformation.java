/*
 * A Glide bitmap transformation that rotates each loaded image according to a HomeOrientation. It
 * turns the orientation into an EXIF orientation code and lets Glide's
 * TransformationUtils.rotateImageExif do the rotation.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.selbetix.piaou.bean.HomeOrientation;
import com.selbetix.piaou.utils.L;

public class RotateTransformation extends BitmapTransformation {

    private HomeOrientation homeOrientation;

    public RotateTransformation(Context context, HomeOrientation homeOrientation) {
        super(context);
        this.homeOrientation = homeOrientation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored; only the rotation is applied, and the
        // pool is passed through to Glide's helper.
        return TransformationUtils.rotateImageExif(toTransform, pool, getExifOrientationDegrees(homeOrientation));
    }

    private int getExifOrientationDegrees(HomeOrientation homeOrientation) {
        // Any orientation not listed below keeps code 1, so the bitmap comes back unrotated.
        int exifInt = 1; // EXIF orientation: normal
        switch (homeOrientation) {
            case HOME_ORIENTATION_RIGHT:
                exifInt = 8; // EXIF orientation: rotate 270
                break;
            case HOME_ORIENTATION_LEFT:
                exifInt = 6; // EXIF orientation: rotate 90
                break;
            case HOME_ORIENTATION_UP:
                exifInt = 3; // EXIF orientation: rotate 180
                break;
        }
        L.i("exifInt " + exifInt);
        return exifInt;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so adding the orientation keeps images rotated
        // differently from sharing one cache entry.
        return "com.selbetix.piaou.widget.RotateTransformation." + homeOrientation;
    }
}
