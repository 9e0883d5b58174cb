/*
 * Stand-in for bilibili Boxing 1.0.x (com.bilibili:boxing + boxing-impl, JCenter only, not
 * served): the holder of the app's crop implementation.
 */
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingCrop;

public class BoxingCrop {
    private static final BoxingCrop INSTANCE = new BoxingCrop();

    private IBoxingCrop crop;

    private BoxingCrop() {
    }

    public static BoxingCrop getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingCrop crop) {
        this.crop = crop;
    }

    /** The app's crop implementation, or null when none was given. */
    public IBoxingCrop getCrop() {
        return crop;
    }
}
