/*
 * Process-wide in-memory bitmap cache keyed by string, sized by bytes rather than by entry count.
 * The first getInstance call builds the single instance, and put and get pass straight through to
 * an LruCache.
 */
package com.selbetix.piaou.storage.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片/视频缩略图的内存缓存，按本地路径或地址存取，容量为可用内存的 1/8（按字节计）
 */
public class EaseImageCache {

    private LruCache<String, Bitmap> cache = null;
    private static EaseImageCache imageCache = null;

    private EaseImageCache() {
        // A quarter-gigabyte heap gives a 32 MB cap. Dividing by 8 before the int cast keeps the
        // value in int range for any heap under 16 GB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measures each entry in bytes as row bytes times height, matching the byte-based
                // cap. For example, a 100 by 100 ARGB_8888 bitmap counts as 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Synchronized so two threads calling at the same time cannot build two caches.
     */
    public synchronized static EaseImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new EaseImageCache();
        }
        return imageCache;
    }

    public Bitmap put(String key, Bitmap value) {
        // Returns the bitmap this key replaced, or null if the key was new. When the total size
        // passes the cap, LruCache evicts the least recently used entries, and a null key or value
        // throws.
        return cache.put(key, value);
    }

    public Bitmap get(String key) {
        // Returns null when the key is missing or already evicted. A hit marks the entry as
        // recently used.
        return cache.get(key);
    }
}
