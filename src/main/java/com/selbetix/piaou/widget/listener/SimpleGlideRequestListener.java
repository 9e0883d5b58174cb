/*
 * Adapts Glide's RequestListener for Uri-loaded drawables to two abstract callbacks that take no
 * arguments, so subclasses only choose the boolean result. On a failed load, the exception is
 * printed first if one is present.
 */
package com.selbetix.piaou.widget.listener;

import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class SimpleGlideRequestListener implements RequestListener<Uri, GlideDrawable> {

    @Override
    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean
            isFirstResource) {
        if (e != null){
            e.printStackTrace();
        }
        // The boolean is passed back to Glide unchanged; true tells Glide the failure is handled,
        // so it skips the target's own failure handling.
        return onException();
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, Uri model,
                                      Target<GlideDrawable> target,
                                      boolean isFromMemoryCache, boolean isFirstResource) {

        return onResourceReady();
    }

    /**
     * Returning true stops Glide from setting the loaded drawable on the target.
     */
    public abstract boolean onResourceReady();
    public abstract boolean onException();
}
