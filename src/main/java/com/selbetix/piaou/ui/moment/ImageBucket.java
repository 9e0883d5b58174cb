/*
 * A four-column grid RecyclerView that shows local image Uris through ImageBucketAdapter and hands
 * back the local Uris and uploaded names that the adapter keeps.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.selbetix.piaou.ui.moment.adapter.ImageBucketAdapter;

import java.util.ArrayList;

public class ImageBucket extends RecyclerView {

    ImageBucketAdapter imageBucketAdapter;


    public ImageBucket(Context context) {
        this(context, null);
    }

    public ImageBucket(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBucket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so the view must be inflated with an Activity context
        // or construction throws ClassCastException.
        imageBucketAdapter = new ImageBucketAdapter((Activity) getContext(), this);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(imageBucketAdapter);

    }

    /**
     * Replaces the adapter's images and redraws the whole grid.
     */
    public void setLocalUris(ArrayList<Uri> uris) {
        imageBucketAdapter.setLocalImages(uris);
        imageBucketAdapter.notifyDataSetChanged();
    }

    public ArrayList<Uri> getLocalImages() {
        return imageBucketAdapter.getLocalUri();
    }

    public ArrayList<String> getUploadedUriName() {
        return imageBucketAdapter.getUploadedUriName();
    }
}
