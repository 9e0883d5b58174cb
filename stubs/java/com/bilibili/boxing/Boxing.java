/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): the entry point. of(config).withIntent(context, BoxingActivity.class)
 * .start(activity, requestCode) opens the picker with the config; when the user has picked, the
 * activity gets RESULT_OK and an Intent from which getResult reads the picked pictures.
 */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";

    private final BoxingConfig config;
    private final Intent intent = new Intent();

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        intent.setClass(context, cls);
        intent.putExtra(EXTRA_CONFIG, config);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked pictures in a picker result, or null when there are none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) return null;
        return data.getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
    }
}
