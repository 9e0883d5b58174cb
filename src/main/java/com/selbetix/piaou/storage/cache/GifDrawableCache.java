/*
 * Keeps one process-wide LRU cache of GifDrawable objects keyed by string, created lazily by the
 * synchronized getInstance. Its budget is one eighth of the maximum heap, in bytes, and entries
 * are weighed by their allocation byte count.
 */
package com.selbetix.piaou.storage.cache;

import android.support.v4.util.LruCache;

import pl.droidsonroids.gif.GifDrawable;

public class GifDrawableCache {

    private LruCache<String, GifDrawable> cache = null;
    private static GifDrawableCache imageCache = null;

    private GifDrawableCache() {
        // 构造器
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, GifDrawable>(maxMemory) {
            @Override
            protected int sizeOf(String key, GifDrawable value) {
                return (int) value.getAllocationByteCount();
            }
        };
    }

    public synchronized static GifDrawableCache getInstance() {
        if (imageCache == null) {
            imageCache = new GifDrawableCache();
        }
        return imageCache;
    }

    /**
     * Returns the drawable previously stored under the key, or null if there was none.
     */
    public GifDrawable put(String key, GifDrawable value) {
        return cache.put(key, value);
    }


    public GifDrawable get(String key) {
        return cache.get(key);
    }
}
