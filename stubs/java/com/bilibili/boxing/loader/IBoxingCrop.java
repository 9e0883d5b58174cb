/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): how the picker crops a picked picture; the app's utils.BoxingUcrop
 * implements it and hands it to BoxingCrop.init. onStartCrop starts the crop screen for a result
 * from the given fragment (fragment.startActivityForResult(intent, requestCode)), cropping the
 * picture at path into cropConfig.getDestination() at cropConfig's aspect ratio; the fragment then
 * passes that result to onCropFinish, which returns the Uri of the cropped picture, or null when
 * the crop was cancelled or failed.
 */
package com.bilibili.boxing.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

public interface IBoxingCrop {
    void onStartCrop(Context context, Fragment fragment, BoxingCropOption cropConfig, String path, int requestCode);

    Uri onCropFinish(int resultCode, Intent data);
}
